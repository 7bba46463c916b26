/*
 * Lays out goods classes in a ListView three to a row, with row position p showing list indexes
 * 3p, 3p+1 and 3p+2. The constructor derives the row count and the size of a partial last row from
 * the list. getCount recomputes the same count from the current list size, while getView uses the
 * stored values to find the partial row. Slots without an item are made invisible and given empty
 * click listeners. Tapping a filled slot starts SortActivity with that class's name and id as the
 * "sortName" and "sortId" extras.
 */
package com.talvirix.zhaoxianwang.ui.sort.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GoodsClassPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.sort.activity.SortActivity;

import java.util.ArrayList;
import java.util.List;

public class SortFragmentLvAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Holds the list passed in, not a copy.
     */
    private List<GoodsClassPagesResponseBean.ListData> mDataList = new ArrayList<>();

    /**
     * Number of rows: the item count divided by three, rounded up.
     */
    private int size = 0;
    /**
     * Number of items in the last row when the count is not a multiple of three; it is 0, 1 or 2.
     */
    private int lastCount = 0;

    public SortFragmentLvAdapter(Context context, List<GoodsClassPagesResponseBean.ListData> dataLists) {
        this.mContext = context;
        mDataList = dataLists;
        // With 7 items, 7 / 3 = 2 full rows and 7 % 3 = 1 leftover, so size becomes 3 and the last
        // row, position 2, holds only index 6. With 9 items, size is 3 and lastCount is 0. A null
        // list throws here.
        size = mDataList.size() / 3;
        lastCount = mDataList.size() % 3;
        if (lastCount > 0) {
            size++;
        }
    }

    @Override
    public int getCount() {
        // Gives the same rounded-up count as the constructor's size, but computes it from the
        // list's current size on each call; an empty list gives 0 rows.
        if (mDataList.size() % 3 > 0) {
            return mDataList.size() / 3 + 1;
        } else {
            return mDataList.size() / 3;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A fresh row is inflated and its nine views are cached in a holder stored as the view's
        // tag; a recycled row reads the holder back instead of searching again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_sort_fragment, parent, false);
            viewHolder.mLl1 = convertView.findViewById(R.id.ll1_item_lv_sort_fragment);
            viewHolder.mTv1 = convertView.findViewById(R.id.tv1_item_lv_sort_fragment);
            viewHolder.mIv1 = convertView.findViewById(R.id.iv1_item_lv_sort_fragment);

            viewHolder.mLl2 = convertView.findViewById(R.id.ll2_item_lv_sort_fragment);
            viewHolder.mTv2 = convertView.findViewById(R.id.tv2_item_lv_sort_fragment);
            viewHolder.mIv2 = convertView.findViewById(R.id.iv2_item_lv_sort_fragment);

            viewHolder.mLl3 = convertView.findViewById(R.id.ll3_item_lv_sort_fragment);
            viewHolder.mTv3 = convertView.findViewById(R.id.tv3_item_lv_sort_fragment);
            viewHolder.mIv3 = convertView.findViewById(R.id.iv3_item_lv_sort_fragment);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the final row of a list whose count is not a multiple of three comes here; a
        // remainder of 3 is impossible, so the two cases cover every partial row.
        if (lastCount > 0 && position + 1 == size) {
            switch (lastCount) {
                // One leftover item: only the first slot is shown, and with 7 items, position 2
                // reads index 6.
                case 1:
                    viewHolder.mLl1.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the empty slots' space in the row layout.
                    viewHolder.mLl2.setVisibility(View.INVISIBLE);
                    viewHolder.mLl3.setVisibility(View.INVISIBLE);

                    Glide.with(mContext).load(mDataList.get(position * 3).getIcon()).into(viewHolder.mIv1);
                    viewHolder.mTv1.setText(mDataList.get(position * 3).getName());

                    viewHolder.mLl1.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        intent.putExtra("sortName", mDataList.get(position * 3).getName());
                        intent.putExtra("sortId", mDataList.get(position * 3).getId());
                        intent.setClass(mContext, SortActivity.class);
                        mContext.startActivity(intent);
                    });
                    // Empty listeners replace any that this recycled row kept from an earlier full
                    // binding, so empty slots do not open a stale class.
                    viewHolder.mLl2.setOnClickListener(v -> {

                    });

                    viewHolder.mLl3.setOnClickListener(v -> {

                    });
                    break;
                // Two leftover items: with 8 items, position 2 shows indexes 6 and 7 and hides the
                // third slot.
                case 2:
                    viewHolder.mLl1.setVisibility(View.VISIBLE);
                    viewHolder.mLl2.setVisibility(View.VISIBLE);
                    viewHolder.mLl3.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(mDataList.get(position * 3).getIcon()).into(viewHolder.mIv1);
                    viewHolder.mTv1.setText(mDataList.get(position * 3).getName());

                    Glide.with(mContext).load(mDataList.get(position * 3 + 1).getIcon()).into(viewHolder.mIv2);
                    viewHolder.mTv2.setText(mDataList.get(position * 3 + 1).getName());
                    viewHolder.mLl1.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        intent.putExtra("sortName", mDataList.get(position * 3).getName());
                        intent.putExtra("sortId", mDataList.get(position * 3).getId());
                        intent.setClass(mContext, SortActivity.class);
                        mContext.startActivity(intent);
                    });
                    viewHolder.mLl2.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        intent.putExtra("sortName", mDataList.get(position * 3 + 1).getName());
                        intent.putExtra("sortId", mDataList.get(position * 3 + 1).getId());
                        intent.setClass(mContext, SortActivity.class);
                        mContext.startActivity(intent);
                    });
                    viewHolder.mLl3.setOnClickListener(v -> {

                    });
                    break;
            }

        } else {
            // All three slots are made visible again because a recycled row may last have been
            // bound as a partial row.
            viewHolder.mLl1.setVisibility(View.VISIBLE);
            viewHolder.mLl2.setVisibility(View.VISIBLE);
            viewHolder.mLl3.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(mDataList.get(position * 3).getIcon()).into(viewHolder.mIv1);
            viewHolder.mTv1.setText(mDataList.get(position * 3).getName());

            Glide.with(mContext).load(mDataList.get(position * 3 + 1).getIcon()).into(viewHolder.mIv2);
            viewHolder.mTv2.setText(mDataList.get(position * 3 + 1).getName());

            Glide.with(mContext).load(mDataList.get(position * 3 + 2).getIcon()).into(viewHolder.mIv3);
            viewHolder.mTv3.setText(mDataList.get(position * 3 + 2).getName());

            // Each listener reads the item by the captured row position when tapped; the order of
            // the putExtra calls does not matter because extras are keyed by name.
            viewHolder.mLl1.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("sortId", mDataList.get(position * 3).getId());
                intent.putExtra("sortName", mDataList.get(position * 3).getName());
                intent.setClass(mContext, SortActivity.class);
                mContext.startActivity(intent);
            });
            viewHolder.mLl2.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("sortName", mDataList.get(position * 3 + 1).getName());
                intent.putExtra("sortId", mDataList.get(position * 3 + 1).getId());
                intent.setClass(mContext, SortActivity.class);
                mContext.startActivity(intent);
            });
            viewHolder.mLl3.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("sortName", mDataList.get(position * 3 + 2).getName());
                intent.putExtra("sortId", mDataList.get(position * 3 + 2).getId());
                intent.setClass(mContext, SortActivity.class);
                mContext.startActivity(intent);
            });
        }
        return convertView;
    }

    class ViewHolder {
        private LinearLayout mLl1, mLl2, mLl3;
        private TextView mTv1, mTv2, mTv3;
        private ImageView mIv1, mIv2, mIv3;
    }
}
