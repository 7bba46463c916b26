/*
 * Supplies rows for an AdapterView from a list of strings, building each row from
 * item_lv_all_order_activity and caching its time, order type, five image, message and two button
 * views in a holder. getCount reports no rows, and getView returns the row without writing any
 * data into it.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirix.zhaoxianwang.R;

import java.util.ArrayList;
import java.util.List;

public class AllOrderActivityLvAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list itself, so the same list object is held
     * rather than a copy.
     */
    private List<String> mDataList = new ArrayList<>();

    public AllOrderActivityLvAdapter(Context context, List<String> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse; otherwise the holder
        // is read back from the view's tag.
        AllOrderActivityLvAdapter.ViewHolder mViewHolder = null;

        if (convertView == null) {
            mViewHolder = new AllOrderActivityLvAdapter.ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_all_order_activity,null);

            mViewHolder.mTvTime = convertView.findViewById(R.id.tv_time_item_lv_allOrder_activity);
            mViewHolder.mTvOrderType = convertView.findViewById(R.id.tv_orderType_item_lv_allOrder_activity);

            mViewHolder.mIv1 = convertView.findViewById(R.id.iv1_item_lv_allOrder_activity);
            mViewHolder.mIv2 = convertView.findViewById(R.id.iv2_item_lv_allOrder_activity);
            mViewHolder.mIv3 = convertView.findViewById(R.id.iv3_item_lv_allOrder_activity);
            mViewHolder.mIv4 = convertView.findViewById(R.id.iv4_item_lv_allOrder_activity);
            mViewHolder.mIv5 = convertView.findViewById(R.id.iv5_item_lv_allOrder_activity);

            mViewHolder.mTvOrderMsg = convertView.findViewById(R.id.tv_orderMsg_item_lv_allOrder_activity);
            mViewHolder.mTvLeftBtn = convertView.findViewById(R.id.tv_leftBtn_item_lv_allOrder_activity);
            mViewHolder.mTvRightBtn = convertView.findViewById(R.id.tv_rightBtn_item_lv_allOrder_activity);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Holds the row's child views so they are found once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        private TextView mTvTime;
        private TextView mTvOrderType;

        private ImageView mIv1;
        private ImageView mIv2;
        private ImageView mIv3;
        private ImageView mIv4;
        private ImageView mIv5;

        private TextView mTvOrderMsg;
        private TextView mTvLeftBtn;
        private TextView mTvRightBtn;
    }
}
