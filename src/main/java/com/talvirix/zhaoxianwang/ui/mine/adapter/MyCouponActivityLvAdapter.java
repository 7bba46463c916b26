/*
 * Binds a list of user coupons to ListView rows, showing each coupon's discount amount,
 * description, name and expiry text. getView inflates a row only when the ListView offers no view
 * to reuse. It keeps the looked-up TextViews in a holder stored as the view's tag, and on reuse
 * fetches that holder back instead of searching the layout again.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.UserCouponPageResponseBean;

import java.util.ArrayList;
import java.util.List;

/***********************************************************
 * @Description : 优惠券ListView适配器
 ***********************************************************/
public class MyCouponActivityLvAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserCouponPageResponseBean.DataList> mDataList = new ArrayList<>();

    public MyCouponActivityLvAdapter(Context context, List<UserCouponPageResponseBean.DataList> dataList) {
        this.mContext = context;
        // Only the reference to the caller's list is kept, so a null list makes getCount throw.
        this.mDataList = dataList;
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
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // once per inflated view rather than once per bind.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_my_coupon_activity, parent, false);
            viewHolder.mTvDiscountNum = view.findViewById(R.id.tv_discountNum_item_lv_myCoupon_activity);
            viewHolder.mTvLimit = view.findViewById(R.id.tv_limit_item_lv_myCoupon_activity);
            viewHolder.mTvRegion = view.findViewById(R.id.tv_region_item_lv_myCoupon_activity);
            viewHolder.mTvDate = view.findViewById(R.id.tv_date_item_lv_myCoupon_activity);
            viewHolder.mTvUserBtn = view.findViewById(R.id.tv_userBtn_item_lv_myCoupon_activity);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // All four texts are set on every call, whether the row is new or recycled, so a reused
        // row never keeps the previous coupon's values. The discount is first turned into text
        // with String.valueOf.
        viewHolder.mTvDiscountNum.setText(String.valueOf(mDataList.get(position).getDiscountPrice()));
        viewHolder.mTvLimit.setText(mDataList.get(position).getDesc());
        viewHolder.mTvRegion.setText(mDataList.get(position).getName());
        viewHolder.mTvDate.setText(mDataList.get(position).getExpiresTimeString());

        return view;
    }

    class ViewHolder {
        private TextView mTvDiscountNum;
        private TextView mTvLimit;
        private TextView mTvRegion;
        private TextView mTvDate;
        private TextView mTvUserBtn;

    }
}
