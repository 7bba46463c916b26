/*
 * Backs a ListView of goods categories in which the row at selectIndex is drawn highlighted. Each
 * getView reuses a recycled row through its tagged holder and sets every color and visibility for
 * both states, so no styling carries over between rows. Tapping a row moves selectIndex to it and
 * reports the category and its position through SortActivityLvAdapterCallBack. The list is then
 * redrawn so the old highlight clears.
 */
package com.talvirix.zhaoxianwang.ui.sort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GoodsCategoryPagesResponseBean;

import java.util.ArrayList;
import java.util.List;

public class SortActivityLvAdapter extends BaseAdapter {

    private Context mContext;
    private SortActivityLvAdapterCallBack callBack;

    private List<GoodsCategoryPagesResponseBean.DataList> mDataList = new ArrayList<>();

    /**
     * Position of the highlighted row, first set by the caller; a value outside 0 to count-1
     * leaves no row highlighted.
     */
    private int selectIndex = 0;

    public SortActivityLvAdapter(Context context, List<GoodsCategoryPagesResponseBean.DataList> dataLists, SortActivityLvAdapterCallBack callBack, int selectIndex) {
        this.callBack = callBack;

        this.mContext = context;
        mDataList = dataLists;
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return mDataList.size();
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

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_sort_activity, null);
            viewHolder.view = convertView.findViewById(R.id.v_item_lvSort_activity);
            viewHolder.textView = convertView.findViewById(R.id.tv_item_lvSort_activity);
            viewHolder.linearLayout = convertView.findViewById(R.id.ll_item_lvSort_activity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The selected row gets green text, a visible marker view and a white background; every
        // other row gets dark text, a hidden marker and a light gray background.
        if (position == selectIndex) {
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.green11c855));
            viewHolder.view.setVisibility(View.VISIBLE);
            viewHolder.linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.gray333333));
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.grayf6));
        }

        viewHolder.textView.setText(mDataList.get(position).getName());

        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before notifyDataSetChanged so the redraw highlights this row; the
                // callback must be non-null or the tap throws.
                selectIndex = position;
                callBack.selectIndexData(mDataList.get(position), position);
                SortActivityLvAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        private LinearLayout linearLayout;
        private TextView textView;
        private View view;
    }

    /**
     * Lets the owner react to a new selection, receiving the chosen category and its list
     * position.
     */
    public interface SortActivityLvAdapterCallBack {
        public void selectIndexData(GoodsCategoryPagesResponseBean.DataList data, int index);
    }
}
