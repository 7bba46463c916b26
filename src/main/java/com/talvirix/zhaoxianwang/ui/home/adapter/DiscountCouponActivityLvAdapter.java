/*
 * Turns a list of coupon entries into rows for a ListView on the coupon screen. Each row shows the
 * coupon's discount, description, name and expiry text. Tapping the row's claim text passes that
 * coupon's id to the owning activity's receiveCoupon. Row views are recycled, and a holder kept as
 * each view's tag saves repeating the child lookups.
 */
package com.talvirix.zhaoxianwang.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.CouponPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.home.activity.DiscountCouponActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页面 ListView 适配器
 */
public class DiscountCouponActivityLvAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy. That
     * list must be non-null because getCount reads its size, and later changes the caller makes to
     * it show up on the next redraw.
     */
    private List<CouponPagesResponseBean.DataList> mDataList = new ArrayList<>();
    /**
     * Receives the claim action: each row's claim text calls receiveCoupon on this activity with
     * the coupon id of its row.
     */
    private DiscountCouponActivity mDiscountCouponActivity;

    public DiscountCouponActivityLvAdapter(Context context, List<CouponPagesResponseBean.DataList> dataList, DiscountCouponActivity discountCouponActivity) {
        mContext = context;
        mDataList = dataList;
        mDiscountCouponActivity = discountCouponActivity;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position. Rows read their entry straight from mDataList by
        // position rather than through this method.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is inflated and its child views looked up only when the ListView offers no
        // recycled row. A recycled row brings back the holder stored by setTag below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_discount_coupon_activity, parent, false);
            viewHolder.mTvDisNum = convertView.findViewById(R.id.tv_discountNum_item_lvDisCou_activity);
            viewHolder.mTvLimit = convertView.findViewById(R.id.tv_limit_item_lvDisCou_activity);
            viewHolder.mTvRegion = convertView.findViewById(R.id.tv_region_item_lvDisCou_activity);
            viewHolder.mTvDate = convertView.findViewById(R.id.tv_date_item_lvDisCou_activity);
            viewHolder.mTvGetType = convertView.findViewById(R.id.tv_getType_item_lvDisCou_activity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // String.valueOf turns the discount value into its text form before it is shown.
        viewHolder.mTvDisNum.setText(String.valueOf(mDataList.get(position).getDiscountPrice()));
        viewHolder.mTvLimit.setText(mDataList.get(position).getDescription());
        viewHolder.mTvRegion.setText(mDataList.get(position).getName());
        viewHolder.mTvDate.setText(mDataList.get(position).getExpiresTimeString());
        // The listener is set again on every bind. A recycled row therefore claims the coupon of
        // the position it now shows, not the one it showed before.
        viewHolder.mTvGetType.setOnClickListener(v -> {
            mDiscountCouponActivity.receiveCoupon(mDataList.get(position).getId());
        });

        return convertView;
    }

    class ViewHolder {
        private TextView mTvDisNum;
        private TextView mTvLimit;
        private TextView mTvRegion;
        private TextView mTvDate;
        private TextView mTvGetType;
    }
}
