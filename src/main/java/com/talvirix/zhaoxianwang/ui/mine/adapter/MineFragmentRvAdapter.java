/*
 * Drives the profile screen's RecyclerView. Position 0 is a header of user, wallet and order-count
 * views plus shortcut buttons, and each later position shows up to two goods side by side from the
 * list. Every row inflates the same item_rv_mine_fragment layout, and onBindViewHolder switches
 * between its header part and its goods part by visibility. The header's text is filled by calling
 * back into the MineFragment with the holder's TextViews, while clicks start other activities
 * through mContext.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GuessGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.mine.MineFragment;
import com.talvirix.zhaoxianwang.ui.mine.activity.AddressActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.AfterSaleRefundActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.AllOrderActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.ApplyAgentActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.ApplyAllianceActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.FeedbackActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.MyCollectionActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.MyCouponActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.SettingActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.TopUpActivity;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MineFragmentRvAdapter extends RecyclerView.Adapter<MineFragmentRvAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list is kept, not copied; goods rows index into it as (position - 1) * 2 and
     * that index plus one.
     */
    private List<GuessGoodsPagesResponseBean> mDataList = new ArrayList<>();
    /**
     * Supplies the header's data and the call-permission check; onBindViewHolder calls into it
     * each time position 0 is bound.
     */
    private MineFragment mMineFragment;
    /**
     * Row count: one header plus one row per pair of goods, with an odd leftover rounded up to a
     * row of its own.
     */
    private int size = 0;
    /**
     * Is 1 when the list has an odd number of goods and 0 otherwise, marking that the last row
     * holds a single item.
     */
    private int lastCount = 0;

    public MineFragmentRvAdapter(Context context, List<GuessGoodsPagesResponseBean> dataList, MineFragment mineFragment) {
        mContext = context;
        mDataList = dataList;
        mMineFragment = mineFragment;
        // Worked counts: 5 goods give lastCount 1 and size 2 + 1 + 1 = 4, which is the header and
        // rows 1 to 3. 4 goods give lastCount 0 and size 3, and an empty list gives size 1, just
        // the header. Both values are set only here, so later changes to the list's length do not
        // change getItemCount.
        lastCount = mDataList.size() % 2;
        size = (mDataList.size() / 2) + lastCount + 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and goods rows share this one layout and a single view type; binding hides the
        // part a row does not use.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_mine_fragment, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (position == 0) {
            // Every branch sets the visibility of both parts, so a recycled holder never keeps the
            // other row type's state.
            holder.mLlHeadBg.setVisibility(View.VISIBLE);
            holder.mLlItemBg.setVisibility(View.GONE);

            // The fragment fills these views itself, so the header's texts come from these calls
            // rather than from the list.
            mMineFragment.getUserInfo(holder.mTvUserName, holder.mTvUserPhoneNum);
            mMineFragment.getHomeWalletInfo(holder.mTvAccountBalance, holder.mTvCouponNum);
            mMineFragment.getHomeOrderList(
                    holder.mTvPendingPaymentNum,
                    holder.mTvPendingDeliveryNum,
                    holder.mTvShippingNum,
                    holder.mTvCommentNum,
                    holder.mTvAfterSalesNum
            );

            /**
             * 设置点击事件
             */
            holder.mLlCustomer.setOnClickListener((view) -> {
                // The call is placed only when requestCallPhone returns true; ACTION_CALL places
                // the call directly rather than opening the dialer.
                if (mMineFragment.requestCallPhone()) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:4000000000"));
                    mContext.startActivity(intent);
                }
            });
            // These shortcut buttons need no row data; each opens its activity through mContext.
            holder.mLlCoupon.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, MyCouponActivity.class);
                mContext.startActivity(intent);
            });
            holder.mLlTopUp.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, TopUpActivity.class);
                // The balance shown in the header is passed on as text, so the top-up screen
                // receives whatever the fragment last wrote there.
                intent.putExtra("accountMoneyNum", holder.mTvAccountBalance.getText().toString());
                mContext.startActivity(intent);
            });
            holder.mLlPendingPayment.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, AllOrderActivity.class);
                // The order buttons differ only in the type extra. The all-orders link sends 0,
                // and the four status buttons send 1 to 4 in header order, while after-sales opens
                // a separate activity instead.
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            });
            holder.mLlPendingDelivery.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, AllOrderActivity.class);
                intent.putExtra("type", 2);
                mContext.startActivity(intent);
            });
            holder.mLlShipping.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, AllOrderActivity.class);
                intent.putExtra("type", 3);
                mContext.startActivity(intent);
            });
            holder.mLlComment.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, AllOrderActivity.class);
                intent.putExtra("type", 4);
                mContext.startActivity(intent);
            });
            holder.mLlAfterSales.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, AfterSaleRefundActivity.class);
                mContext.startActivity(intent);
            });
            holder.mTvAllOrder.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, AllOrderActivity.class);
                intent.putExtra("type", 0);
                mContext.startActivity(intent);
            });

            // The address, collection, setting and feedback shortcuts each open their screen with
            // no extras.
            holder.mLlAddress.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, AddressActivity.class);
                mContext.startActivity(intent);
            });
            holder.mLlCollect.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, MyCollectionActivity.class);
                mContext.startActivity(intent);
            });
            holder.mLlSetting.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, SettingActivity.class);
                mContext.startActivity(intent);
            });
            holder.mLlJoin.setOnClickListener((view) -> {
                // userIdentity is read at click time with a default of 1. A value of 1 opens
                // ApplyAllianceActivity, and any other value opens ApplyAgentActivity.
                if (SharedPreferenceUtils.getInstance().getInt("userIdentity", 1) == 1) {
                    Intent intent = new Intent(mContext, ApplyAllianceActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ApplyAgentActivity.class);
                    mContext.startActivity(intent);
                }
            });
            holder.mLlFeedback.setOnClickListener((view) -> {
                Intent intent = new Intent(mContext, FeedbackActivity.class);
                mContext.startActivity(intent);
            });
        } else {
            holder.mLlHeadBg.setVisibility(View.GONE);
            holder.mLlItemBg.setVisibility(View.VISIBLE);

            // Only the first goods row shows the guess-you-like heading; the else branch resets it
            // on recycled holders.
            if (position == 1) {
                holder.mTvGuessYouLike.setVisibility(View.VISIBLE);
            } else {
                holder.mTvGuessYouLike.setVisibility(View.GONE);
            }

            // Only the final row of an odd-length list uses a single card. Example with 5 goods:
            // size is 4, so position 3 takes index (3 - 1) * 2 = 4, the last item.
            if (position == this.size - 1 && this.lastCount == 1) {
                holder.mLlCommodityBg1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the second card's space in the row.
                holder.mLlCommodityBg2.setVisibility(View.INVISIBLE);
                Glide.with(mContext).load(mDataList.get((position - 1) * 2).getLogo()).into(holder.mIv1);
                holder.mTv1.setText(mDataList.get((position - 1) * 2).getName());
                holder.mTvMsg1.setText(mDataList.get((position - 1) * 2).getIntroduction());
                // get(0) takes the first spec's price, so each goods entry needs at least one spec
                // or binding throws.
                holder.mTvPrice1.setText("¥" + mDataList.get((position - 1) * 2).getGoodsSpecList().get(0).getPrice());

                /**
                 * 设置点击事件
                 */
                holder.mLlCommodityBg1.setOnClickListener((view) -> {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", this.mDataList.get((position - 1) * 2).getId());
                    intent.setClass(mContext, CommodityDetailActivity.class);
                    mContext.startActivity(intent);
                });
                // An empty listener replaces any listener a recycled holder carried, so the hidden
                // card cannot open a stale item.
                holder.mLlCommodityBg2.setOnClickListener((v) -> {

                });
            } else {
                holder.mLlCommodityBg1.setVisibility(View.VISIBLE);
                holder.mLlCommodityBg2.setVisibility(View.VISIBLE);

                // Full row example: with 4 goods, position 1 shows indices 0 and 1, and position 2
                // shows indices 2 and 3.
                Glide.with(mContext).load(mDataList.get((position - 1) * 2).getLogo()).into(holder.mIv1);
                holder.mTv1.setText(mDataList.get((position - 1) * 2).getName());
                holder.mTvMsg1.setText(mDataList.get((position - 1) * 2).getIntroduction());
                holder.mTvPrice1.setText("¥" + mDataList.get((position - 1) * 2).getGoodsSpecList().get(0).getPrice());

                // Index (position - 1) * 2 + 1 always exists here because only the last row of an
                // odd-length list holds a single item.
                Glide.with(mContext).load(mDataList.get((position - 1) * 2 + 1).getLogo()).into(holder.mIv2);
                holder.mTv2.setText(mDataList.get((position - 1) * 2 + 1).getName());
                holder.mTvMsg2.setText(mDataList.get((position - 1) * 2 + 1).getIntroduction());
                holder.mTvPrice2.setText("¥" + mDataList.get((position - 1) * 2 + 1).getGoodsSpecList().get(0).getPrice());

                /**
                 * 设置点击事件
                 */
                holder.mLlCommodityBg1.setOnClickListener((view) -> {
                    // The listener reads the list when clicked, using the position this holder was
                    // bound with.
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", this.mDataList.get((position - 1) * 2).getId());
                    intent.setClass(mContext, CommodityDetailActivity.class);
                    mContext.startActivity(intent);
                });

                holder.mLlCommodityBg2.setOnClickListener((view) -> {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", this.mDataList.get((position - 1) * 2 + 1).getId());
                    intent.setClass(mContext, CommodityDetailActivity.class);
                    mContext.startActivity(intent);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Looks up every header and goods view once per inflated row, so binding only sets text,
     * images, visibility and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLlHeadBg;
        private RoundedImageView mRivUserHeaderIcon;
        private TextView mTvUserName;
        private TextView mTvUserPhoneNum;
        private LinearLayout mLlTopUp;
        private TextView mTvAccountBalance;
        private LinearLayout mLlCoupon;
        private TextView mTvCouponNum;
        private TextView mTvAllOrder;
        private RelativeLayout mLlPendingPayment;
        private TextView mTvPendingPaymentNum;
        private RelativeLayout mLlPendingDelivery;
        private TextView mTvPendingDeliveryNum;
        private RelativeLayout mLlShipping;
        private TextView mTvShippingNum;
        private RelativeLayout mLlComment;
        private TextView mTvCommentNum;
        private RelativeLayout mLlAfterSales;
        private TextView mTvAfterSalesNum;
        private LinearLayout mLlAddress;
        private LinearLayout mLlCollect;
        private LinearLayout mLlCustomer;
        private LinearLayout mLlFeedback;
        private LinearLayout mLlSetting;
        private LinearLayout mLlJoin;

        private LinearLayout mLlItemBg;
        private TextView mTvGuessYouLike;

        private LinearLayout mLlCommodityBg1;
        private TextView mTv1;
        private ImageView mIv1;
        private TextView mTvMsg1;
        private TextView mTvPrice1;

        private LinearLayout mLlCommodityBg2;
        private TextView mTv2;
        private ImageView mIv2;
        private TextView mTvMsg2;
        private TextView mTvPrice2;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mLlHeadBg = itemView.findViewById(R.id.ll_mineHeadBg_item_rv_mine_fragment);
            mRivUserHeaderIcon = itemView.findViewById(R.id.riv_userHeaderIcon_item_rv_mine_fragment);
            mTvUserName = itemView.findViewById(R.id.tv_userName_item_rv_mine_fragment);
            mTvUserPhoneNum = itemView.findViewById(R.id.tv_userPhoneNum_item_rv_mine_fragment);
            mLlTopUp = itemView.findViewById(R.id.ll_topUp_item_rv_mine_fragment);
            mTvAccountBalance = itemView.findViewById(R.id.tv_accountBalance_item_rv_mine_fragment);
            mLlCoupon = itemView.findViewById(R.id.ll_coupon_item_rv_mine_fragment);
            mTvCouponNum = itemView.findViewById(R.id.tv_couponNum_item_rv_mine_fragment);

            mTvAllOrder = itemView.findViewById(R.id.tv_allOrder_item_rv_mine_fragment);
            mLlPendingPayment = itemView.findViewById(R.id.rl_pendingPayment_item_rv_mine_fragment);
            mTvPendingPaymentNum = itemView.findViewById(R.id.tv_pendingPaymentNum_item_rv_mine_fragment);
            mLlPendingDelivery = itemView.findViewById(R.id.rl_pendingDelivery_item_rv_mine_fragment);
            mTvPendingDeliveryNum = itemView.findViewById(R.id.tv_pendingDeliveryNum_item_rv_mine_fragment);
            mLlShipping = itemView.findViewById(R.id.rl_shipping_item_rv_mine_fragment);
            mTvShippingNum = itemView.findViewById(R.id.tv_shippingNum_item_rv_mine_fragment);
            mLlComment = itemView.findViewById(R.id.rl_comment_item_rv_mine_fragment);
            mTvCommentNum = itemView.findViewById(R.id.tv_commentNum_item_rv_mine_fragment);
            mLlAfterSales = itemView.findViewById(R.id.rl_afterSales_item_rv_mine_fragment);
            mTvAfterSalesNum = itemView.findViewById(R.id.tv_afterSalesNum_item_rv_mine_fragment);

            mLlAddress = itemView.findViewById(R.id.ll_address_item_rv_mine_fragment);
            mLlCollect = itemView.findViewById(R.id.ll_collect_item_rv_mine_fragment);
            mLlCustomer = itemView.findViewById(R.id.ll_customer_item_rv_mine_fragment);
            mLlFeedback = itemView.findViewById(R.id.ll_feedback_item_rv_mine_fragment);
            mLlSetting = itemView.findViewById(R.id.ll_setting_item_rv_mine_fragment);
            mLlJoin = itemView.findViewById(R.id.ll_join_item_rv_mine_fragment);

            mLlItemBg = itemView.findViewById(R.id.ll_itemBg_item_rv_mine_fragment);
            mTvGuessYouLike = itemView.findViewById(R.id.tv_guessYouLike_item_rv_mine_fragment);

            mLlCommodityBg1 = itemView.findViewById(R.id.ll_commodityBg1_item_rv_mine_fragment);
            mTv1 = itemView.findViewById(R.id.tv1_item_rv_mine_fragment);
            mIv1 = itemView.findViewById(R.id.iv1_item_rv_mine_fragment);
            mTvMsg1 = itemView.findViewById(R.id.tv1_msg_item_rv_mine_fragment);
            mTvPrice1 = itemView.findViewById((R.id.tv1_price_item_rv_mine_fragment));

            mLlCommodityBg2 = itemView.findViewById(R.id.ll_commodityBg2_item_rv_mine_fragment);
            mTv2 = itemView.findViewById(R.id.tv2_item_rv_mine_fragment);
            mIv2 = itemView.findViewById(R.id.iv2_item_rv_mine_fragment);
            mTvMsg2 = itemView.findViewById(R.id.tv2_msg_item_rv_mine_fragment);
            mTvPrice2 = itemView.findViewById(R.id.tv2_price_item_rv_mine_fragment);
        }
    }
}
