/*
 * Builds the pay-result screen as a single RecyclerView list. Row 0 is a header that shows success
 * or failure with two action buttons, and each later row shows two suggested goods side by side.
 * The constructor works out the row count once from the goods list, and onBindViewHolder maps each
 * row back to goods indexes with (position - 1) * 2, so the list must not change size after
 * construction. Header buttons open the order list or the home screen and report back through the
 * callback, while goods taps open the detail screen with the goods id.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GuessGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.event.MainActivityEvent;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.AllOrderActivity;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivityRvAdapter extends RecyclerView.Adapter<PayResultActivityRvAdapter.ViewHolder>
{
    private Context mContext;
    private List<GuessGoodsPagesResponseBean> mDataList = new ArrayList<>();
    private PayResultActivityRvAdapterCallBack callBack;
    /**
     * A value of 1 selects the success header; any other value gets the failure header.
     */
    private int payResult;
    /**
     * Inserted as-is into the success message; the failure header does not read it.
     */
    private String deliveryTime = "";
    /**
     * Total rows including the header; lastIndex is 1 when the goods count is odd, meaning the
     * final row carries a single goods item.
     */
    private int size;
    private int lastIndex = 0;


    public PayResultActivityRvAdapter(Context mContext, List<GuessGoodsPagesResponseBean> mDataList, int payResult, String deliveryTime, PayResultActivityRvAdapterCallBack callBack)
    {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.payResult = payResult;
        this.deliveryTime = deliveryTime;
        this.callBack = callBack;

        // With 5 goods, lastIndex = 1 and size = 5 / 2 + 1 + 1 = 4: the header, rows for goods
        // (0,1) and (2,3), and a last row for goods 4 alone. With 4 goods, size = 3, and with
        // none, size = 1, so only the header shows.
        lastIndex = this.mDataList.size() % 2;
        size = this.mDataList.size() / 2 + lastIndex + 1;
        //商品一共两个为一排
    }

    /**
     * Called right after an order-list screen is started from a header button; what follows is up
     * to the host.
     */
    public interface PayResultActivityRvAdapterCallBack
    {
        public void callBack();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Every row inflates the same layout, which holds both the header and the goods pair;
        // binding decides which part shows, so there is only one view type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_pay_result_activity, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // Both sections' visibility is set in every branch because a holder can be recycled
        // between the header and a goods row.
        if (position == 0)
        {
            holder.mLlHeadBg.setVisibility(View.VISIBLE);
            holder.mLlItemBg.setVisibility(View.GONE);
            // The two branches swap which button gets the filled green style, and each rebinds
            // both click listeners, so a recycled header never keeps the other state's actions.
            if (payResult == 1)
            {
                holder.mTvPayResult.setText("支付成功");
                holder.mTvPayMsg.setText("预计 " + deliveryTime + "送达");
                holder.mTvRightBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_rectangle_white_gray_e1_line_bg));
                holder.mTvRightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                holder.mTvRightBtn.setText("查看订单");
                holder.mTvLeftBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_rectangle_green_bg));
                holder.mTvLeftBtn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.mTvLeftBtn.setText("返回首页");
                holder.mTvLeftBtn.setOnClickListener(v ->
                {
                    // The event is posted to the default EventBus before MainActivity is started,
                    // so only subscribers already registered at that moment receive it.
                    EventBus.getDefault().post(new MainActivityEvent(1));
                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                });
                holder.mTvRightBtn.setOnClickListener(v ->
                {
                    Intent intent = new Intent(mContext, AllOrderActivity.class);
                    intent.putExtra("type", 0);
                    mContext.startActivity(intent);
                    callBack.callBack();
                });
            }
            else
            {
                holder.mTvPayResult.setText("支付失败");
                holder.mTvPayMsg.setText("订单支付失败，请您尽快完成付款");
                holder.mTvRightBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_rectangle_green_bg));
                holder.mTvRightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.mTvRightBtn.setText("重新支付");
                holder.mTvLeftBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_rectangle_white_gray_e1_line_bg));
                holder.mTvLeftBtn.setTextColor(ContextCompat.getColor(mContext, R.color.gray333333));
                holder.mTvLeftBtn.setText("查看订单");
                holder.mTvLeftBtn.setOnClickListener(v ->
                {
                    Intent intent = new Intent(mContext, AllOrderActivity.class);
                    intent.putExtra("type", 0);
                    mContext.startActivity(intent);
                    callBack.callBack();
                });
                // The order list opens with type 0 from each header's view-order button and with
                // type 1 only from this retry-payment button.
                holder.mTvRightBtn.setOnClickListener(v ->
                {
                    Intent intent = new Intent(mContext, AllOrderActivity.class);
                    intent.putExtra("type", 1);
                    mContext.startActivity(intent);
                    callBack.callBack();
                });
            }
        }
        else
        {
            // Only the first goods row shows the title view above it; later rows hide it again in
            // case the holder came from row 1.
            if (position == 1)
            {
                holder.mLlHeadBg.setVisibility(View.GONE);
                holder.mLlItemBg.setVisibility(View.VISIBLE);
                holder.mTvGuessYouLike.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mLlHeadBg.setVisibility(View.GONE);
                holder.mLlItemBg.setVisibility(View.VISIBLE);
                holder.mTvGuessYouLike.setVisibility(View.GONE);
            }
            // The single-item layout applies only to the last row of an odd count; e.g. with 5
            // goods, position 3 reads index (3 - 1) * 2 = 4 and never asks for index 5.
            if (position == (size - 1) && (lastIndex == 1))
            {
                holder.mLlCommodityBg1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the second slot taking up its space in the row.
                holder.mLlCommodityBg2.setVisibility(View.INVISIBLE);
                Glide.with(mContext).load(mDataList.get((position - 1) * 2).getLogo()).into(holder.mIv1);
                holder.mTv1.setText(mDataList.get((position - 1) * 2).getName());
                holder.mTvMsg1.setText(mDataList.get((position - 1) * 2).getIntroduction());
                // The price is read from the first spec, so each goods item needs a non-empty spec
                // list or get(0) throws.
                holder.mTvPrice1.setText("¥" + mDataList.get((position - 1) * 2).getGoodsSpecList().get(0).getPrice());
                holder.mLlCommodityBg1.setOnClickListener(v ->
                {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", mDataList.get((position - 1) * 2).getId());
                    intent.setClass(mContext, CommodityDetailActivity.class);
                    mContext.startActivity(intent);
                });
                // The empty listener replaces any listener left by a recycled two-item row, so
                // tapping the hidden slot opens nothing.
                holder.mLlCommodityBg2.setOnClickListener(v ->
                {

                });
            }
            else
            {
                holder.mLlCommodityBg1.setVisibility(View.VISIBLE);
                holder.mLlCommodityBg2.setVisibility(View.VISIBLE);
                // Slot 1 shows goods (position - 1) * 2 and slot 2 shows the next one; e.g.
                // position 2 shows goods 2 and 3.
                Glide.with(mContext).load(mDataList.get((position - 1) * 2).getLogo()).into(holder.mIv1);
                holder.mTv1.setText(mDataList.get((position - 1) * 2).getName());
                holder.mTvMsg1.setText(mDataList.get((position - 1) * 2).getIntroduction());
                holder.mTvPrice1.setText("¥" + mDataList.get((position - 1) * 2).getGoodsSpecList().get(0).getPrice());
                Glide.with(mContext).load(mDataList.get((position - 1) * 2 + 1).getLogo()).into(holder.mIv2);
                holder.mTv2.setText(mDataList.get((position - 1) * 2 + 1).getName());
                holder.mTvMsg2.setText(mDataList.get((position - 1) * 2 + 1).getIntroduction());
                holder.mTvPrice2.setText("¥" + mDataList.get((position - 1) * 2 + 1).getGoodsSpecList().get(0).getPrice());
                // Each listener captures the position it was bound with and reads the goods id
                // only when tapped.
                holder.mLlCommodityBg1.setOnClickListener(v ->
                {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", mDataList.get((position - 1) * 2).getId());
                    intent.setClass(mContext, CommodityDetailActivity.class);
                    mContext.startActivity(intent);
                });
                holder.mLlCommodityBg2.setOnClickListener(v ->
                {
                    Intent intent = new Intent();
                    intent.putExtra("goodsId", mDataList.get((position - 1) * 2 + 1).getId());
                    intent.setClass(mContext, CommodityDetailActivity.class);
                    mContext.startActivity(intent);
                });
            }
        }

    }

    /**
     * Returns the count fixed in the constructor, not the live list size.
     */
    @Override
    public int getItemCount()
    {
        return size;
    }

    /**
     * Holds the views of both the header and the goods pair, looked up once per inflated row and
     * reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout mLlHeadBg;
        private TextView mTvPayResult;
        private TextView mTvPayMsg;
        private TextView mTvRightBtn;
        private TextView mTvLeftBtn;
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

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            mLlHeadBg = itemView.findViewById(R.id.ll_headBg_item_rv_payResult_activity);
            mTvPayResult = itemView.findViewById(R.id.tv_payResult_item_rv_payResult_activity);
            mTvPayMsg = itemView.findViewById(R.id.tv_payMsg_item_rv_payResult_activity);
            mTvRightBtn = itemView.findViewById(R.id.tv_rightBtn_item_rv_payResult_activity);
            mTvLeftBtn = itemView.findViewById(R.id.tv_leftBtn_item_rv_payResult_activity);
            mLlItemBg = itemView.findViewById(R.id.ll_item_rv_payResult_activity);
            mTvGuessYouLike = itemView.findViewById(R.id.tv_guessYouLike_item_rv_payResult_activity);
            mLlCommodityBg1 = itemView.findViewById(R.id.ll_commodityBg1_item_rv_payResult_activity);
            mTv1 = itemView.findViewById(R.id.tv1_item_rv_payResult_activity);
            mIv1 = itemView.findViewById(R.id.iv1_item_rv_payResult_activity);
            mTvMsg1 = itemView.findViewById(R.id.tv1_msg_item_rv_payResult_activity);
            mTvPrice1 = itemView.findViewById(R.id.tv1_price_item_rv_payResult_activity);
            mLlCommodityBg2 = itemView.findViewById(R.id.ll_commodityBg2_item_rv_payResult_activity);
            mTv2 = itemView.findViewById(R.id.tv2_item_rv_payResult_activity);
            mIv2 = itemView.findViewById(R.id.iv2_item_rv_payResult_activity);
            mTvMsg2 = itemView.findViewById(R.id.tv2_msg_item_rv_payResult_activity);
            mTvPrice2 = itemView.findViewById(R.id.tv2_price_item_rv_payResult_activity);
        }
    }
}
