/*
 * Fills the coupon strip on the home screen with cards showing each coupon's discount,
 * description, name and expiry. Tapping any card opens DiscountCouponActivity with no extras, so
 * every card leads to the same full coupon list whichever coupon was tapped.
 */
package com.talvirix.zhaoxianwang.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.CouponPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.home.activity.DiscountCouponActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页优惠券模块 RecyclerView 适配器（包含数据填充和点击事件）
 */
public class HomeFragmentCouponRvAdapter extends RecyclerView.Adapter<HomeFragmentCouponRvAdapter.ViewHolder> {

    private Context mContext;

    /**
     * The constructor replaces this with the caller's list itself. The list must be non-null
     * because getItemCount reads its size.
     */
    private List<CouponPagesResponseBean.DataList> mDataList = new ArrayList<>();

    public HomeFragmentCouponRvAdapter(Context mContext, List<CouponPagesResponseBean.DataList> dataList) {
        this.mContext = mContext;
        mDataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the card take layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_recyclerview_home_fragment, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // String.valueOf turns the discount value into its text form before it is shown.
        holder.mTvDiscountNum.setText(String.valueOf(mDataList.get(position).getDiscountPrice()));
        holder.mTvLimit.setText(mDataList.get(position).getDescription());
        holder.mTvRegion.setText(mDataList.get(position).getName());
        holder.mTvDate.setText(mDataList.get(position).getExpiresTimeString());
        // The click handler does not use position; it only opens the coupon screen, so recycled
        // cards need no per-item state here.
        holder.mLlBg.setOnClickListener(view -> {
            Intent DiscountCouponIntent = new Intent();
            DiscountCouponIntent.setClass(mContext, DiscountCouponActivity.class);
            mContext.startActivity(DiscountCouponIntent);
        });
    }

    @Override
    public int getItemCount() {
        // There is one card per coupon entry, and an empty list shows no cards.
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlBg;
        private TextView mTvDiscountNum;
        private TextView mTvLimit;
        private TextView mTvRegion;
        private TextView mTvDate;

        /**
         * The child views are looked up once per holder and reused on every later bind of that
         * holder.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlBg = itemView.findViewById(R.id.ll_bg_item_coupon_rv_home_fragment);
            mTvDiscountNum = itemView.findViewById(R.id.tv_discountNum_item_coupon_rv_home_fragment);
            mTvLimit = itemView.findViewById(R.id.tv_limit_item_coupon_rv_home_fragment);
            mTvRegion = itemView.findViewById(R.id.tv_region_item_coupon_rv_home_fragment);
            mTvDate = itemView.findViewById(R.id.tv_date_item_coupon_rv_home_fragment);
        }
    }
}
