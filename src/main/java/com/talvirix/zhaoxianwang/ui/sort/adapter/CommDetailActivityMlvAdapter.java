/*
 * Feeds a list widget from name and value pairs. It inflates one row layout for each view that
 * cannot be reused and caches that row's two TextViews in a ViewHolder stored as the view's tag.
 */
package com.talvirix.zhaoxianwang.ui.sort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GetGoodsDetailResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods parameters on the commodity detail screen, one row each: the parameter's name and value.
 */
public class CommDetailActivityMlvAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list, so a null list passed to the constructor gives a count of zero
     * instead of a crash.
     */
    private List<GetGoodsDetailResponseBean.GoodsParameterList> mDataList = new ArrayList<>();

    public CommDetailActivityMlvAdapter(Context context, List<GetGoodsDetailResponseBean.GoodsParameterList> dataList) {
        this.mContext = context;
        // A detail without parameters may come back without the list; it then shows no rows.
        if (dataList != null) {
            this.mDataList = dataList;
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they are unique within one list but shift if the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // A null convertView means there is no row to reuse, so one is inflated and given a
        // holder; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mlv_comm_detail_activity, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.mTvName = convertView.findViewById(R.id.tv_name_item_mlv_commDetail_activity);
            mViewHolder.mTvValue = convertView.findViewById(R.id.tv_value_item_mlv_commDetail_activity);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Both texts are set on every call, because a reused row still shows the previous item's
        // name and value.
        mViewHolder.mTvName.setText(mDataList.get(position).getName());
        mViewHolder.mTvValue.setText(mDataList.get(position).getValue());
        return convertView;
    }

    class ViewHolder {
        private TextView mTvName;
        private TextView mTvValue;
    }
}
