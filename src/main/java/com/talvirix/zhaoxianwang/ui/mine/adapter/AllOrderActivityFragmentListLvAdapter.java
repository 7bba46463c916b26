/*
 * Shows a user's orders as ListView rows, one row per order, and runs the follow-up actions the
 * order's status allows. getView builds each row from the shared order list: up to five goods
 * logos loaded with Glide, the time and status text, a summary line, and a pair of buttons chosen
 * by status. Button clicks either open an activity with the order passed as the "orderData" extra,
 * hand the order to a callback for payment, or confirm in a dialog and then call cancelOrder or
 * signInOrder. Those two methods post a request through HttpMethods and then ask whichever owning
 * fragment was given to the constructor to reload its orders with userOrderPages.
 */
package com.talvirix.zhaoxianwang.ui.mine.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.CancelOrderRequestBean;
import com.talvirix.zhaoxianwang.bean.SignInOrderRequestBean;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.activity.AddCommentActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.OrderDetailsActivity;
import com.talvirix.zhaoxianwang.ui.mine.fragment.AllOrderFragment;
import com.talvirix.zhaoxianwang.ui.mine.fragment.InTheDeliveryOrderFragment;
import com.talvirix.zhaoxianwang.ui.mine.fragment.ObligationOrderFragment;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Adapter shared by the all-orders, in-delivery and pending-payment fragments; the constructor
 * used decides which fragment gets refreshed after a server action.
 */
public class AllOrderActivityFragmentListLvAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructors replace this empty list with the caller's list reference, so the adapter
     * reads the caller's list directly and getCount always reports its current size.
     */
    List<UserOrderPagesResponseBean.DataList> mDataList = new ArrayList<>();
    /**
     * Receives pay clicks; stays null until setCallBack is called, and the pay button then does
     * nothing.
     */
    private AllOrderAcFragmentListLvAdapterCallBack callBack;
    /**
     * At most one of these three fragment fields is set, by the matching constructor; the rest
     * stay null and the refresh code skips them.
     */
    private AllOrderFragment allOrderFragment;
    private InTheDeliveryOrderFragment inTheDeliveryOrderFragment;
    private ObligationOrderFragment obligationOrderFragment;

    /**
     * Builds an adapter with no owning fragment, so cancel and sign-in results show only a toast
     * and refresh no list.
     */
    public AllOrderActivityFragmentListLvAdapter(Context context, List<UserOrderPagesResponseBean.DataList> dataList) {
        mContext = context;
        mDataList = dataList;
    }
    /**
     * Used by the all-orders fragment, which is reloaded after both cancelling and confirming
     * receipt.
     */
    public AllOrderActivityFragmentListLvAdapter(Context context, List<UserOrderPagesResponseBean.DataList> dataList, AllOrderFragment allOrderFragment) {
        mContext = context;
        mDataList = dataList;
        this.allOrderFragment = allOrderFragment;
    }
    /**
     * Used by the in-delivery fragment, which signInOrder reloads after a receipt confirmation.
     */
    public AllOrderActivityFragmentListLvAdapter(Context context, List<UserOrderPagesResponseBean.DataList> dataList, InTheDeliveryOrderFragment inTheDeliveryOrderFragment) {
        mContext = context;
        mDataList = dataList;
        this.inTheDeliveryOrderFragment = inTheDeliveryOrderFragment;
    }
    /**
     * Used by the pending-payment fragment, which cancelOrder reloads after a cancellation.
     */
    public AllOrderActivityFragmentListLvAdapter(Context context, List<UserOrderPagesResponseBean.DataList> dataList, ObligationOrderFragment obligationOrderFragment) {
        mContext = context;
        mDataList = dataList;
        this.obligationOrderFragment = obligationOrderFragment;
    }


    /**
     * Must be set before a user taps the pay button on a pending-payment row, or the tap is
     * ignored.
     */
    public void setCallBack(AllOrderAcFragmentListLvAdapterCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class ViewHolder {
        LinearLayout mLlBg;
        TextView mTvOrderTime;
        TextView mTvOrderType;
        ImageView mIv1;
        ImageView mIv2;
        ImageView mIv3;
        ImageView mIv4;
        ImageView mIv5;
        TextView mTvCommDetailBtn;
        TextView mTvOrderMsg;
        TextView mTvLeftBtn;
        TextView mTvRightBtn;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * Rows are built straight from mDataList by position, so no item object is returned here.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    /**
     * Uses the row position as its id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Binds row i, recycling the passed view when there is one; since a recycled row keeps the
     * state of the order it last showed, every visibility, text and listener that varies by order
     * is set again here.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // First use of a row: inflate the layout once and store the holder in the view's tag for
        // later reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_all_order_activity, viewGroup, false);
            holder.mLlBg = view.findViewById(R.id.ll_bg_item_lv_allOrder_activity);
            holder.mTvOrderTime = view.findViewById(R.id.tv_time_item_lv_allOrder_activity);
            holder.mTvOrderType = view.findViewById(R.id.tv_orderType_item_lv_allOrder_activity);
            holder.mIv1 = view.findViewById(R.id.iv1_item_lv_allOrder_activity);
            holder.mIv2 = view.findViewById(R.id.iv2_item_lv_allOrder_activity);
            holder.mIv3 = view.findViewById(R.id.iv3_item_lv_allOrder_activity);
            holder.mIv4 = view.findViewById(R.id.iv4_item_lv_allOrder_activity);
            holder.mIv5 = view.findViewById(R.id.iv5_item_lv_allOrder_activity);
            holder.mTvCommDetailBtn = view.findViewById(R.id.tv_commDetail_item_lv_allOrder_activity);
            holder.mTvOrderMsg = view.findViewById(R.id.tv_orderMsg_item_lv_allOrder_activity);
            holder.mTvLeftBtn = view.findViewById(R.id.tv_leftBtn_item_lv_allOrder_activity);
            holder.mTvRightBtn = view.findViewById(R.id.tv_rightBtn_item_lv_allOrder_activity);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Hidden by default; only the pending-payment branch shows it, so a recycled row never
        // keeps it from another status.
        holder.mTvCommDetailBtn.setVisibility(View.GONE);
        // More than four goods fill all five image slots with the first five logos; for example,
        // an order with 7 goods shows items 0 to 4 and drops the last two.
        if (mDataList.get(i).getOrderGoodsList().size() > 4) {
            holder.mIv1.setVisibility(View.VISIBLE);
            holder.mIv2.setVisibility(View.VISIBLE);
            holder.mIv3.setVisibility(View.VISIBLE);
            holder.mIv4.setVisibility(View.VISIBLE);
            holder.mIv5.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(0).getLogo()).into(holder.mIv1);
            Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(1).getLogo()).into(holder.mIv2);
            Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(2).getLogo()).into(holder.mIv3);
            Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(3).getLogo()).into(holder.mIv4);
            Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(4).getLogo()).into(holder.mIv5);
        } else {
            // One to four goods show that many logos from the left; the unused slots are INVISIBLE
            // rather than GONE, so they keep their space. For 3 goods, slots 1 to 3 show logos and
            // slots 4 and 5 are hidden.
            switch (mDataList.get(i).getOrderGoodsList().size()) {
                case 1:
                    holder.mIv1.setVisibility(View.VISIBLE);
                    holder.mIv2.setVisibility(View.INVISIBLE);
                    holder.mIv3.setVisibility(View.INVISIBLE);
                    holder.mIv4.setVisibility(View.INVISIBLE);
                    holder.mIv5.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(0).getLogo()).into(holder.mIv1);
                    break;
                case 2:
                    holder.mIv1.setVisibility(View.VISIBLE);
                    holder.mIv2.setVisibility(View.VISIBLE);
                    holder.mIv3.setVisibility(View.INVISIBLE);
                    holder.mIv4.setVisibility(View.INVISIBLE);
                    holder.mIv5.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(0).getLogo()).into(holder.mIv1);
                    Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(1).getLogo()).into(holder.mIv2);
                    break;
                case 3:
                    holder.mIv1.setVisibility(View.VISIBLE);
                    holder.mIv2.setVisibility(View.VISIBLE);
                    holder.mIv3.setVisibility(View.VISIBLE);
                    holder.mIv4.setVisibility(View.INVISIBLE);
                    holder.mIv5.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(0).getLogo()).into(holder.mIv1);
                    Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(1).getLogo()).into(holder.mIv2);
                    Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(2).getLogo()).into(holder.mIv3);
                    break;
                case 4:
                    holder.mIv1.setVisibility(View.VISIBLE);
                    holder.mIv2.setVisibility(View.VISIBLE);
                    holder.mIv3.setVisibility(View.VISIBLE);
                    holder.mIv4.setVisibility(View.VISIBLE);
                    holder.mIv5.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(0).getLogo()).into(holder.mIv1);
                    Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(1).getLogo()).into(holder.mIv2);
                    Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(2).getLogo()).into(holder.mIv3);
                    Glide.with(mContext).load(mDataList.get(i).getOrderGoodsList().get(3).getLogo()).into(holder.mIv4);
                    break;
            }
        }
        holder.mTvOrderTime.setText(mDataList.get(i).getCreateTimeString());
        holder.mTvOrderType.setText(mDataList.get(i).getOrderStatusString());
        // Joins the goods count and paid price into one line; a count of 3 and a price of 25.5
        // give the count 3 and the amount ¥25.5 inside the fixed wording.
        holder.mTvOrderMsg.setText("共" + mDataList.get(i).getGoodsCount() + "件商品  实付¥" + mDataList.get(i).getPayPrice());

        // Reset on each bind so the row background is visible whatever a recycled row showed
        // before.
        holder.mLlBg.setVisibility(View.VISIBLE);

        // 按订单状态显示按钮: 1 待支付, 4 待收货, 5 待评价
        if (mDataList.get(i).getStatus()==1){
            // Pending payment: the detail button opens the order details, the right button starts
            // payment, and the left button cancels.
            holder.mTvCommDetailBtn.setVisibility(View.VISIBLE);
            holder.mTvLeftBtn.setText("取消订单");
            holder.mTvRightBtn.setText("去支付");
            holder.mTvRightBtn.setVisibility(View.VISIBLE);

            // The listeners capture position i and read mDataList when clicked, so they act on the
            // order in the list at that position at click time; setting them again on each bind
            // replaces those left by the row's earlier order.
            holder.mTvCommDetailBtn.setOnClickListener(v->{
                Intent intent = new Intent();
                intent.putExtra("orderData", mDataList.get(i));
                intent.setClass(mContext,OrderDetailsActivity.class);
                mContext.startActivity(intent);
            });

            // Payment itself is left to the callback owner; the adapter only passes the whole
            // order along.
            holder.mTvRightBtn.setOnClickListener(v->{
                if (callBack != null)
                    callBack.payClick(mDataList.get(i));
            });

            // Cancelling asks for confirmation first; only the positive button sends the cancel
            // request.
            holder.mTvLeftBtn.setOnClickListener(v->{
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("取消订单");
                builder.setMessage("确定要取消订单吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Sends the order id to the server; the result refreshes the owning list
                        // via cancelOrder.
                        cancelOrder(mDataList.get(i).getId());
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        builder.show().dismiss();
                    }
                });
                builder.show();
            });
        }else if (mDataList.get(i).getStatus()==2){
            holder.mTvLeftBtn.setText("查看详情");
            holder.mTvRightBtn.setVisibility(View.GONE);
            holder.mTvLeftBtn.setOnClickListener(v->{
                Intent intent = new Intent();
                intent.putExtra("orderData", mDataList.get(i));
                intent.setClass(mContext,OrderDetailsActivity.class);
                mContext.startActivity(intent);
            });
        }else if (mDataList.get(i).getStatus()==4){
            holder.mTvLeftBtn.setText("查看详情");
            holder.mTvRightBtn.setText("确认收货");
            holder.mTvRightBtn.setVisibility(View.VISIBLE);
            holder.mTvLeftBtn.setOnClickListener(v->{
                Intent intent = new Intent();
                intent.putExtra("orderData", mDataList.get(i));
                intent.setClass(mContext,OrderDetailsActivity.class);
                mContext.startActivity(intent);
            });
            // Confirmation dialog for receipt; only the positive button calls signInOrder.
            holder.mTvRightBtn.setOnClickListener(v->{
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("取消");
                builder.setMessage("确定要确认收货吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        signInOrder(mDataList.get(i).getId());
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        builder.show().dismiss();
                    }
                });
                builder.show();
            });
        }else if (mDataList.get(i).getStatus()==5){
            holder.mTvLeftBtn.setText("查看详情");
            holder.mTvRightBtn.setText("评价一下");
            holder.mTvRightBtn.setVisibility(View.VISIBLE);
            holder.mTvLeftBtn.setOnClickListener(v->{
                Intent intent = new Intent();
                intent.putExtra("orderData", mDataList.get(i));
                intent.setClass(mContext,OrderDetailsActivity.class);
                mContext.startActivity(intent);
            });
            holder.mTvRightBtn.setOnClickListener(v->{
                Intent intent = new Intent(mContext, AddCommentActivity.class);
                intent.putExtra("orderData",mDataList.get(i));
                mContext.startActivity(intent);
            });

        }else {
            // Any other status, including ones not listed above, gets only the details button.
            holder.mTvLeftBtn.setText("查看详情");
            holder.mTvRightBtn.setVisibility(View.GONE);
            holder.mTvLeftBtn.setOnClickListener(v->{
                Intent intent = new Intent();
                intent.putExtra("orderData", mDataList.get(i));
                intent.setClass(mContext,OrderDetailsActivity.class);
                mContext.startActivity(intent);
            });
        }

        return view;
    }

    /**
     * 确认收货
     */
    final void signInOrder(String id) {
        // Wraps the order id in a request bean and turns it into a request body for the tokened
        // HTTP client.
        SignInOrderRequestBean signInOrderRequestBean = new SignInOrderRequestBean();
        signInOrderRequestBean.setId(id);
        ConvertIntoRequestBody<SignInOrderRequestBean> requestBodyFactory = new ConvertIntoRequestBody<>(signInOrderRequestBean);
        // The observer runs after the request finishes; it shows its toasts with mContext and
        // refreshes the owning fragments.
        HttpMethods.getHttpMethodsWithToken().signInOrder(requestBodyFactory.getRequestBody(), mContext, new BaseObserver<Boolean>(mContext) {
            @Override
            protected void onHandleSuccess(Boolean resultBean) {
                // A false result from the server is treated as neither success nor failure: no
                // toast and no refresh.
                if (resultBean){
                    Toast.makeText(mContext, "签收成功", Toast.LENGTH_SHORT).show();
                    if (allOrderFragment!=null)
                        allOrderFragment.userOrderPages();
                    if (inTheDeliveryOrderFragment!=null)
                        inTheDeliveryOrderFragment.userOrderPages();
                }
            }

            // On a request error the lists are still reloaded, so the rows show the server's
            // current state whether or not the sign-in went through.
            @Override
            protected void onRequestError(Throwable e) {
                Toast.makeText(mContext, "签收失败", Toast.LENGTH_SHORT).show();
                if (allOrderFragment!=null)
                    allOrderFragment.userOrderPages();
                if (inTheDeliveryOrderFragment!=null)
                    inTheDeliveryOrderFragment.userOrderPages();
            }
        });
    }

    /**
     * 取消订单
     */
    final void cancelOrder(String id) {
        // Same request flow as signInOrder, but sends the id to the cancel endpoint.
        CancelOrderRequestBean requestDta = new CancelOrderRequestBean();
        requestDta.setId(id);
        ConvertIntoRequestBody<CancelOrderRequestBean> requestBodyFactory = new ConvertIntoRequestBody<>(requestDta);
        // Only the all-orders and pending-payment fragments are refreshed here, since a cancelled
        // order leaves the pending-payment list.
        HttpMethods.getHttpMethodsWithToken().cancelOrder(requestBodyFactory.getRequestBody(), mContext, new BaseObserver<Boolean>(mContext) {
            @Override
            protected void onHandleSuccess(Boolean resultBean) {
                // As with sign-in, a false result gives no toast and no reload.
                if (resultBean){
                    Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                    if (allOrderFragment!=null)
                        allOrderFragment.userOrderPages();
                    if (obligationOrderFragment!=null)
                        obligationOrderFragment.userOrderPages();
                }
            }

            // Reloads after a failed request too, to bring the shown status back in line with the
            // server.
            @Override
            protected void onRequestError(Throwable e) {
                Toast.makeText(mContext, "取消失败", Toast.LENGTH_SHORT).show();
                if (allOrderFragment!=null)
                    allOrderFragment.userOrderPages();
                if (obligationOrderFragment!=null)
                    obligationOrderFragment.userOrderPages();
            }
        });
    }

    /**
     * Implemented by the screen that owns payment; payClick gets the full order of the tapped row.
     */
    public interface AllOrderAcFragmentListLvAdapterCallBack {
        void payClick(UserOrderPagesResponseBean.DataList dataList);
    }
}
