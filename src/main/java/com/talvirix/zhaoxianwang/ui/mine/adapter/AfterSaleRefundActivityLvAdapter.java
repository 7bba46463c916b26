/*
 * Shows a list of orders as refund entries. Each row either collapses its content layout or shows
 * the label "退款", the order's status text, up to five product logos, a line with the goods count
 * and the paid amount in red, and the refund time. Every choice in getView depends only on the
 * order's status and on how many goods it holds. Rows are recycled, so each binding resets the
 * image visibility it changes.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesResponseBean;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleRefundActivityLvAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Replaced by the constructor's list, which the adapter reads directly and never copies.
     */
    private List<UserOrderPagesResponseBean.DataList> mDataList = new ArrayList<>();

    public AfterSaleRefundActivityLvAdapter(Context context, List<UserOrderPagesResponseBean.DataList> list){
        mContext = context;
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view ==null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_aftersale_refund_activity,viewGroup,false);
            viewHolder.mLlBg = view.findViewById(R.id.ll_bg_item_lv_afterSaleRefund_activity);
            viewHolder.mTvType = view.findViewById(R.id.tv_type_item_lv_afterSaleRefund_activity);
            viewHolder.mTvTypeMsg = view.findViewById(R.id.tv_typeMsg_item_lv_afterSaleRefund_activity);
            viewHolder.mIv1 = view.findViewById(R.id.iv1_item_lv_afterSaleRefund_activity);
            viewHolder.mIv2 = view.findViewById(R.id.iv2_item_lv_afterSaleRefund_activity);
            viewHolder.mIv3 = view.findViewById(R.id.iv3_item_lv_afterSaleRefund_activity);
            viewHolder.mIv4 = view.findViewById(R.id.iv4_item_lv_afterSaleRefund_activity);
            viewHolder.mIv5 = view.findViewById(R.id.iv5_item_lv_afterSaleRefund_activity);
            viewHolder.mTvOrderMsg = view.findViewById(R.id.tv_orderMsg_item_lv_afterSaleRefund_activity);
            viewHolder.mTvTime = view.findViewById(R.id.tv_time_item_lv_afterSaleRefund_activity);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // Orders with status 1, 2, 4, 5 or 6 are hidden; all others are shown as refunds
        if(mDataList.get(i).getStatus()==1
                ||mDataList.get(i).getStatus()==2
                ||mDataList.get(i).getStatus()==4
                ||mDataList.get(i).getStatus()==6
                ||mDataList.get(i).getStatus()==5){
            // Only the inner layout is collapsed, so the row still counts in getCount and keeps
            // its place in the list with no visible content.
            viewHolder.mLlBg.setVisibility(View.GONE);
        }else {
            viewHolder.mLlBg.setVisibility(View.VISIBLE);
            viewHolder.mTvType.setText("退款");
            viewHolder.mTvTypeMsg.setText(mDataList.get(i).getOrderStatusString());

            // All five slots are made visible first, because a recycled row may still carry
            // INVISIBLE slots left from an order with fewer goods.
            viewHolder.mIv1.setVisibility(View.VISIBLE);
            viewHolder.mIv2.setVisibility(View.VISIBLE);
            viewHolder.mIv3.setVisibility(View.VISIBLE);
            viewHolder.mIv4.setVisibility(View.VISIBLE);
            viewHolder.mIv5.setVisibility(View.VISIBLE);
            // With more than four goods, the first five logos are shown. An order of seven goods
            // shows five thumbnails, while the count text below still says seven.
            if(mDataList.get(i).getOrderGoodsList().size()>4){
                Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(0).getLogo()).into(viewHolder.mIv1);
                Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(1).getLogo()).into(viewHolder.mIv2);
                Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(2).getLogo()).into(viewHolder.mIv3);
                Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(3).getLogo()).into(viewHolder.mIv4);
                Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(4).getLogo()).into(viewHolder.mIv5);
            }else{
                // With one to four goods, the empty slots are made INVISIBLE rather than GONE, so
                // they keep their space and the shown logos stay in the same positions. With two
                // goods, logos 1 and 2 load and slots 3 to 5 are hidden.
                switch (mDataList.get(i).getOrderGoodsList().size()){
                    case 1:
                        Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(0).getLogo()).into(viewHolder.mIv1);
                        viewHolder.mIv2.setVisibility(View.INVISIBLE);
                        viewHolder.mIv3.setVisibility(View.INVISIBLE);
                        viewHolder.mIv4.setVisibility(View.INVISIBLE);
                        viewHolder.mIv5.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(0).getLogo()).into(viewHolder.mIv1);
                        Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(1).getLogo()).into(viewHolder.mIv2);
                        viewHolder.mIv3.setVisibility(View.INVISIBLE);
                        viewHolder.mIv4.setVisibility(View.INVISIBLE);
                        viewHolder.mIv5.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(0).getLogo()).into(viewHolder.mIv1);
                        Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(1).getLogo()).into(viewHolder.mIv2);
                        Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(2).getLogo()).into(viewHolder.mIv3);
                        viewHolder.mIv4.setVisibility(View.INVISIBLE);
                        viewHolder.mIv5.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(0).getLogo()).into(viewHolder.mIv1);
                        Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(1).getLogo()).into(viewHolder.mIv2);
                        Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(2).getLogo()).into(viewHolder.mIv3);
                        Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(3).getLogo()).into(viewHolder.mIv4);
                        viewHolder.mIv5.setVisibility(View.INVISIBLE);
                        break;
                }
            }
            // The count is the order's full goods count, not the number of thumbnails, and the
            // paid price sits inside a red font tag that Html.fromHtml turns into styled text. An
            // order of three goods reads "共3件商品  退款金额" followed by the price in red.
            String orderMsg = "共"+mDataList.get(i).getOrderGoodsList().size()+"件商品  退款金额<font color='#FF0000'>"+mDataList.get(i).getPayPrice()+"</font>";
            viewHolder.mTvOrderMsg.setText(Html.fromHtml(orderMsg));
            // The refund time is shown as the ready-made string from the data item, with no
            // formatting here.
            viewHolder.mTvTime.setText(mDataList.get(i).getRefundTimeString());

        }
        return view;
    }

    /**
     * Holds the views found once when a row is inflated and is stored as the row's tag, so
     * recycled rows skip the findViewById lookups.
     */
    class ViewHolder{
        private LinearLayout mLlBg;
        private TextView mTvType;
        private TextView mTvTypeMsg;
        private ImageView mIv1;
        private ImageView mIv2;
        private ImageView mIv3;
        private ImageView mIv4;
        private ImageView mIv5;
        private TextView mTvOrderMsg;
        private TextView mTvTime;
    }
}
