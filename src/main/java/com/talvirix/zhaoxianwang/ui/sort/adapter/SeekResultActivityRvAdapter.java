/*
 * Shows search-result goods in a RecyclerView two to a row, with row position p drawing the items
 * at list indexes 2p and 2p+1. The constructor computes the row count from the list size, and
 * addView recomputes it after each append. getItemCount reports that count, so it must stay in
 * step with the list. A final row with only one item leaves its right half invisible. Tapping a
 * filled half opens CommodityDetailActivity with that item's id as the "goodsId" extra.
 */
package com.talvirix.zhaoxianwang.ui.sort.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.SearchGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SeekResultActivityRvAdapter extends RecyclerView.Adapter<SeekResultActivityRvAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the list passed to the constructor itself rather than a copy, so addView appends into
     * the caller's list; the constructor replaces this initial empty ArrayList.
     */
    private List<SearchGoodsPagesResponseBean.DataList> mDataList = new ArrayList<>();

    private int size = 0;
    /**
     * 1 when the item count is odd and the last row holds a single item, otherwise 0.
     */
    private int lastIndex = 0;

    public SeekResultActivityRvAdapter(Context context, List<SearchGoodsPagesResponseBean.DataList> dataLists) {
        this.mContext = context;
        mDataList = dataLists;

        // The row count is the item count halved and rounded up: with 5 items, 5 / 2 = 2 plus
        // remainder 1 gives 3 rows, and the last row holds only index 4. A null list throws here.
        size = mDataList.size() / 2;
        lastIndex = mDataList.size() % 2;
        size += lastIndex;
    }

    /**
     * 添加item
     *
     * @param searchGoodsPagesResponseBeanDataList
     */
    public void addView(List<SearchGoodsPagesResponseBean.DataList> searchGoodsPagesResponseBeanDataList) {
        for (int i = 0; i < searchGoodsPagesResponseBeanDataList.size(); i++) {
            mDataList.add(searchGoodsPagesResponseBeanDataList.get(i));
        }
        // Recomputed after appending so that getItemCount and the odd-row check in
        // onBindViewHolder see the new size; notifyDataSetChanged then rebinds every row.
        size = mDataList.size() / 2;
        lastIndex = mDataList.size() % 2;
        size += lastIndex;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_seek_result_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Only the last row of an odd-sized list takes this branch; with 5 items, position 2 reads
        // index 4 and never touches the absent index 5.
        if (position + 1 == size && lastIndex > 0) {
            holder.mLlBg1.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the empty half's space in the row layout.
            holder.mLlBg2.setVisibility(View.INVISIBLE);

            Glide.with(mContext).load(mDataList.get(position * 2).getLogo()).into(holder.mIvItem1);
            holder.mTvItem1.setText(mDataList.get(position * 2).getName());
            holder.mTvMsgItem1.setText(mDataList.get(position * 2).getIntroduction());
            // The price comes from the first entry of the item's spec list, so each item needs at
            // least one spec or get(0) throws.
            holder.mTvPriceItem1.setText("¥" + mDataList.get(position * 2).getGoodsSpecList().get(0).getPrice());

            holder.mLlBg1.setOnClickListener(v -> {
//                跳转至商品详情界面
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtra("goodsId", mDataList.get(position * 2).getId());
                mContext.startActivity(intent);
            });
            // Replaces any listener this recycled holder kept from binding a full row, so the
            // hidden half cannot open an earlier item.
            holder.mLlBg2.setOnClickListener(v -> {

            });
        } else {
            // Both halves are made visible again because a recycled holder may last have been
            // bound as the odd last row.
            holder.mLlBg1.setVisibility(View.VISIBLE);
            holder.mLlBg2.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(mDataList.get(position * 2).getLogo()).into(holder.mIvItem1);
            holder.mTvItem1.setText(mDataList.get(position * 2).getName());
            holder.mTvMsgItem1.setText(mDataList.get(position * 2).getIntroduction());
            holder.mTvPriceItem1.setText("¥" + mDataList.get(position * 2).getGoodsSpecList().get(0).getPrice());

            Glide.with(mContext).load(mDataList.get(position * 2 + 1).getLogo()).into(holder.mIvItem2);
            holder.mTvItem2.setText(mDataList.get(position * 2 + 1).getName());
            holder.mTvMsgItem2.setText(mDataList.get(position * 2 + 1).getIntroduction());
            holder.mTvPriceItem2.setText("¥" + mDataList.get(position * 2 + 1).getGoodsSpecList().get(0).getPrice());

            holder.mLlBg1.setOnClickListener(v -> {
//                跳转至商品详情界面
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtra("goodsId", mDataList.get(position * 2).getId());
                mContext.startActivity(intent);
            });

            holder.mLlBg2.setOnClickListener(v -> {
//                跳转至商品详情界面
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtra("goodsId", mDataList.get(position * 2 + 1).getId());
                mContext.startActivity(intent);
            });
        }

    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Holds the two halves of one row: fields ending in 1 bind the even index, and fields ending
     * in 2 bind the odd index.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlBg1, mLlBg2;
        private ImageView mIvItem1, mIvItem2;
        private TextView mTvItem1, mTvItem2, mTvMsgItem1, mTvMsgItem2, mTvPriceItem1, mTvPriceItem2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mLlBg1 = itemView.findViewById(R.id.ll1_item_rv_seekResult_fragment);
            mIvItem1 = itemView.findViewById(R.id.iv1_item_rv_seekResult_fragment);
            mTvItem1 = itemView.findViewById(R.id.tv1_item_rv_seekResult_fragment);
            mTvMsgItem1 = itemView.findViewById(R.id.tv1_msg_item_rv_seekResult_fragment);
            mTvPriceItem1 = itemView.findViewById(R.id.tv1_price_item_rv_seekResult_fragment);

            mLlBg2 = itemView.findViewById(R.id.ll2_item_rv_seekResult_fragment);
            mIvItem2 = itemView.findViewById(R.id.iv2_item_rv_seekResult_fragment);
            mTvItem2 = itemView.findViewById(R.id.tv2_item_rv_seekResult_fragment);
            mTvMsgItem2 = itemView.findViewById(R.id.tv2_msg_item_rv_seekResult_fragment);
            mTvPriceItem2 = itemView.findViewById(R.id.tv2_price_item_rv_seekResult_fragment);
        }
    }
}
