/*
 * Binds coupon history entries to an AdapterView, with getCount following the list's size. getView
 * inflates item_lv_coupon_history_activity and keeps its child views in a ViewHolder stored as the
 * view's tag. It then writes the entry's discount price, description, name and expiry text into
 * those views, and recycled rows skip inflation and reuse the tagged holder.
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
import com.talvirix.zhaoxianwang.bean.UserCouponHistoryPageResponseBean;

import java.util.ArrayList;
import java.util.List;

public class CouponHistoryActivityLvAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list itself, so getCount and getView see whatever it contains when they
     * run.
     */
    private List<UserCouponHistoryPageResponseBean.DataList> mDataList = new ArrayList<>();

    public CouponHistoryActivityLvAdapter(Context context, List<UserCouponHistoryPageResponseBean.DataList> dataList) {
        mContext = context;
        mDataList = dataList;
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
        // Uses the position as the id, so an id stays tied to an entry only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponHistoryActivityLvAdapter.ViewHolder objViewHolder = null;
        if (convertView == null) {
            objViewHolder = new CouponHistoryActivityLvAdapter.ViewHolder();
            // Passing parent with attachToRoot false resolves the row's root layout parameters
            // against the list without adding the view; the AdapterView attaches it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_coupon_history_activity, parent, false);

            objViewHolder.mTvDiscountNum = convertView.findViewById(R.id.tv_discountNum_item_lv_couponHis_activity);
            objViewHolder.mTvLimit = convertView.findViewById(R.id.tv_limit_item_lv_couponHis_activity);
            objViewHolder.mTvRegion = convertView.findViewById(R.id.tv_region_item_lv_couponHis_activity);
            objViewHolder.mTvDate = convertView.findViewById(R.id.tv_date_item_lv_couponHis_activity);
            objViewHolder.mIvCouponType = convertView.findViewById(R.id.iv_couponType_item_lv_couponHis_activity);
            // Storing the holder on the row lets the else branch below recover it when this view
            // comes back as convertView.
            convertView.setTag(objViewHolder);
        } else {
            objViewHolder = (CouponHistoryActivityLvAdapter.ViewHolder) convertView.getTag();
        }
        // The price goes through String.valueOf so setText receives text.
        objViewHolder.mTvDiscountNum.setText(String.valueOf(mDataList.get(position).getDiscountPrice()));
        objViewHolder.mTvLimit.setText(mDataList.get(position).getDesc());
        objViewHolder.mTvRegion.setText(mDataList.get(position).getName());
        objViewHolder.mTvDate.setText(mDataList.get(position).getExpiresTimeString());

        return convertView;
    }

    class ViewHolder {
        private TextView mTvDiscountNum;
        private TextView mTvLimit;
        private TextView mTvRegion;
        private TextView mTvDate;
        private ImageView mIvCouponType;
    }
}
