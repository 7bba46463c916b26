/*
 * Shows one order's details, starting from the order summary passed in the intent extra
 * "orderData" and then filling in store and address fields from a detail request. initView reads
 * that summary into orderData, finds the views, and fills the status, time window, button
 * visibility, up to four goods images, and the price and order fields from it. loadData then
 * requests the order detail by orderData's id and sets the shop name and both address texts. The
 * cancel button posts a cancel request and closes the screen on success, and the after-sales
 * button forwards the same summary to AfterSalesActivity.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.CancelOrderRequestBean;
import com.talvirix.zhaoxianwang.bean.GetOrderDetailRequestBean;
import com.talvirix.zhaoxianwang.bean.GetOrderDetailResponseBean;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {
    private ImageView mIvBack;
    private TextView mTvOrderType;
    private TextView mTvTime;
    private TextView mTvAddress;
    private TextView mTvShopName;
    private TextView mTvCancelOrder;
    private TextView mTvApplyAfterSales;
    private LinearLayout mLlCommDetails;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private TextView mTvCommNum;
    private TextView mTvOrderMoney;
    private TextView mTvCouponMoney;
    private TextView mTvShippingMoney;
    private TextView mTvPayMoney;
    private TextView mTvTextEndTime;
    private TextView mTvGetCommTime;
    private TextView mTvTextAddress;
    private TextView mTvGetCommAddress;
    private TextView mTvOrderNum;
    private TextView mTvOrderTime;
    private TextView mTvPayType;
    /**
     * Set once in initView from the intent and read by loadData, the click handlers and the
     * after-sales intent, so loadData depends on initView having run first. A missing extra leaves
     * it null, and the first getter call in initView then throws.
     */
    private UserOrderPagesResponseBean.DataList orderData;
    @Override
    protected int setLayoutRes() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        orderData = (UserOrderPagesResponseBean.DataList) getIntent().getSerializableExtra("orderData");
        mIvBack = findViewById(R.id.iv_back_orderDetails_activity);
        mTvOrderType = findViewById(R.id.tv_orderType_orderDetails_activity);
        mTvTime = findViewById(R.id.tv_time_orderDetails_activity);
        mTvAddress = findViewById(R.id.tv_address_orderDetails_activity);
        mTvShopName = findViewById(R.id.tv_shopName_orderDetails_activity);
        mTvCancelOrder = findViewById(R.id.tv_cancelOrder_orderDetails_activity);
        mTvApplyAfterSales = findViewById(R.id.tv_applyAfterSales_orderDetails_activity);
        mLlCommDetails = findViewById(R.id.ll_commDetail_orderDetails_activity);
        mIv1 = findViewById(R.id.iv1_orderDetails_activity);
        mIv2 = findViewById(R.id.iv2_orderDetails_activity);
        mIv3 = findViewById(R.id.iv3_orderDetails_activity);
        mIv4 = findViewById(R.id.iv4_orderDetails_activity);
        mTvCommNum = findViewById(R.id.tv_orderCommNum_orderDetails_activity);
        mTvOrderMoney = findViewById(R.id.tv_orderMoney_orderDetails_activity);
        mTvCouponMoney = findViewById(R.id.tv_couponMoney_orderDetails_activity);
        mTvShippingMoney = findViewById(R.id.tv_shippingMoney_orderDetails_activity);
        mTvPayMoney = findViewById(R.id.tv_payMoney_orderDetails_activity);
        mTvTextEndTime = findViewById(R.id.tv_textOrderEndTime_orderDetails_activity);
        mTvGetCommTime = findViewById(R.id.tv_getCommTime_orderDetails_activity);
        mTvTextAddress = findViewById(R.id.tv_textAddress_orderDetails_activity);
        mTvGetCommAddress = findViewById(R.id.tv_getCommAddress_orderDetails_activity);
        mTvOrderNum = findViewById(R.id.tv_orderNum_orderDetails_activity);
        mTvOrderTime = findViewById(R.id.tv_orderTime_orderDetails_activity);
        mTvPayType = findViewById(R.id.tv_payType_orderDetails_activity);
        mIvBack.setOnClickListener(v -> finish());
        mTvOrderType.setText(orderData.getOrderStatusString());

        // Splitting on whitespace puts the date part at index 0 and the time part at index 1; for
        // a value of the form date plus 18:00, endTime[1] is 18:00. The today and tomorrow
        // branches below read index 1, so both strings must hold a time after the date.
        String[] startTime = orderData.getDeliveryStartTimeString().split("\\s+");
        String[] endTime = orderData.getDeliveryEndTimeString().split("\\s+");

        // day1 is tomorrow's date and day2 is today's, both in yyyy-MM-dd form, so they match the
        // end time's date part only if the server string uses that same form. Adding zero days
        // leaves calendar2 at the current moment.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.DATE, 1);
        String day1 = formatter.format(calendar1.getTime());

        Calendar calendar2 = Calendar.getInstance();
        calendar2.add(Calendar.DATE, 0);
        String day2 = formatter.format(calendar2.getTime());
        // deliveryType 1 gets the delivery wording and labels, and any other value gets the
        // store-pickup wording. Only the end time's date decides between the today text, the
        // tomorrow text and the full date-time text.
        if (orderData.getDeliveryType() == 1){
            if (day2.equals(endTime[0])){
                mTvTime.setText("预计今天" + endTime[1] + "之前送达");
            }else if(day1.equals(endTime[0])){
                mTvTime.setText("预计明天" + endTime[1] + "之前送达");
            }else{
                mTvTime.setText("预计" + orderData.getDeliveryEndTimeString()  + "之前送达");
            }
            mTvTextEndTime.setText("送达时间");
            mTvTextAddress.setText("送货地址");
            // In the delivery branch cancel is offered for status 1 alone, while the pickup branch
            // below also offers it for statuses 2 and 4.
            if (orderData.getStatus() == 5 || orderData.getStatus() == 6){
                mTvApplyAfterSales.setVisibility(View.VISIBLE);
            }else{
                mTvApplyAfterSales.setVisibility(View.GONE);
            }
            if (orderData.getStatus() == 1){
                mTvCancelOrder.setVisibility(View.VISIBLE);
            }else{
                mTvCancelOrder.setVisibility(View.GONE);
            }
        }else{
            if (day2.equals(endTime[0])){
                mTvTime.setText("今天 " + startTime[1] + "~" + endTime[1] + "可至门店取货");
            }else if(day1.equals(endTime[0])){
                mTvTime.setText("明天 " + startTime[1] + "~" + endTime[1] + "可至门店取货");
            }else{
                mTvTime.setText(orderData.getDeliveryStartTimeString()  + "~" + orderData.getDeliveryEndTimeString() + "可至门店取货");
            }
            // The pickup branch shows the receiver's name and phone here first; a successful
            // detail load later replaces this text with the store name.
            mTvShopName.setText(orderData.getReceiveUserName() + "  " + orderData.getPhoneNumber());
            if (orderData.getStatus() == 2 || orderData.getStatus() == 4 || orderData.getStatus() == 1){
                mTvCancelOrder.setVisibility(View.VISIBLE);
            }else{
                mTvCancelOrder.setVisibility(View.GONE);
            }
            if (orderData.getStatus() == 5 || orderData.getStatus() == 6){
                mTvApplyAfterSales.setVisibility(View.VISIBLE);
            }else{
                mTvApplyAfterSales.setVisibility(View.GONE);
            }
            mTvTextEndTime.setText("取货时间");
            mTvTextAddress.setText("取货地址");
        }
        // Runs after both branches, so payType 1 hides after-sales even when status 5 or 6 made it
        // visible.
        if (orderData.getPayType() == 1){
            mTvApplyAfterSales.setVisibility(View.GONE);
        }
        // More than three goods fill all four image views from the first four items; items past
        // the fourth get no image, while the count text below uses the full list size. For 1 to 3
        // items the unused views become INVISIBLE, which keeps their space in the layout. An empty
        // list matches no case, so no image is loaded and all four views keep their layout
        // visibility.
        if (orderData.getOrderGoodsList().size() > 3){
            Glide.with(this).load(orderData.getOrderGoodsList().get(0).getLogo()).into(mIv1);
            Glide.with(this).load(orderData.getOrderGoodsList().get(1).getLogo()).into(mIv2);
            Glide.with(this).load(orderData.getOrderGoodsList().get(2).getLogo()).into(mIv3);
            Glide.with(this).load(orderData.getOrderGoodsList().get(3).getLogo()).into(mIv4);
        }else{
            switch (orderData.getOrderGoodsList().size()){
                case 1:
                    Glide.with(this).load(orderData.getOrderGoodsList().get(0).getLogo()).into(mIv1);
                    mIv2.setVisibility(View.INVISIBLE);
                    mIv3.setVisibility(View.INVISIBLE);
                    mIv4.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    Glide.with(this).load(orderData.getOrderGoodsList().get(0).getLogo()).into(mIv1);
                    Glide.with(this).load(orderData.getOrderGoodsList().get(1).getLogo()).into(mIv2);
                    mIv3.setVisibility(View.INVISIBLE);
                    mIv4.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    Glide.with(this).load(orderData.getOrderGoodsList().get(0).getLogo()).into(mIv1);
                    Glide.with(this).load(orderData.getOrderGoodsList().get(1).getLogo()).into(mIv2);
                    Glide.with(this).load(orderData.getOrderGoodsList().get(2).getLogo()).into(mIv3);
                    mIv4.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        // Prices are shown as returned, each prefixed with the currency sign; the coupon amount
        // also gets a minus sign in front.
        mTvCommNum.setText("共" + orderData.getOrderGoodsList().size() + "件");
        mTvOrderMoney.setText("¥" + orderData.getTotalPrice());
        mTvCouponMoney.setText("-¥" + orderData.getCouponPrice());
        mTvShippingMoney.setText("¥" + orderData.getDeliveryPrice());
        mTvPayMoney.setText("¥" + orderData.getPayPrice());
        // The lower time field shows the raw end-time string, unlike the shortened today or
        // tomorrow text at the top.
        mTvGetCommTime.setText(orderData.getDeliveryEndTimeString());
        mTvOrderNum.setText(orderData.getOrderNumber());
        mTvOrderTime.setText(orderData.getCreateTimeString());
        mTvPayType.setText(orderData.getPayTypeString());
        mTvCancelOrder.setOnClickListener(v -> cancelOrder(orderData.getId()));
        mTvApplyAfterSales.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, AfterSalesActivity.class);
            intent.putExtra("orderData", orderData);
            startActivity(intent);
        });
    }


    /**
     * The success callback shows the success toast and closes the screen whatever Boolean the
     * server returns, unlike the feedback screen, which checks it.
     */
    private void cancelOrder(String id){
        CancelOrderRequestBean cancelOrderRequestBean = new CancelOrderRequestBean();
        cancelOrderRequestBean.setId(id);
        ConvertIntoRequestBody<CancelOrderRequestBean> requestBody = new ConvertIntoRequestBody<>(cancelOrderRequestBean);
        HttpMethods.getHttpMethodsWithToken().cancelOrder(requestBody.getRequestBody(), this, new BaseObserver<Boolean>(this, true, "取消订单中...") {
            @Override
            protected void onHandleSuccess(Boolean data) {
                Toast.makeText(OrderDetailsActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            protected void onRequestError(Throwable e) {
                // On failure the screen stays open with the buttons unchanged, so cancel can be
                // tapped again.
                Toast.makeText(OrderDetailsActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void loadData() {
        GetOrderDetailRequestBean getOrderDetailRequestBean = new GetOrderDetailRequestBean();
        getOrderDetailRequestBean.setId(orderData.getId());
        ConvertIntoRequestBody<GetOrderDetailRequestBean> requestBody = new ConvertIntoRequestBody<>(getOrderDetailRequestBean);
        HttpMethods.getHttpMethodsWithToken().getOrderDetail(requestBody.getRequestBody(), this, new BaseObserver<GetOrderDetailResponseBean>(this, true, "加载中...") {
            @Override
            protected void onHandleSuccess(GetOrderDetailResponseBean data) {
                // Overwrites the name-and-phone text that initView set for pickup orders;
                // getStore() must be non-null here.
                mTvShopName.setText(data.getStore().getName());
                // This branch uses the response's deliveryType, not the intent's, to choose
                // between the receiver address and the store address. For delivery, the top line
                // keeps the intent's address, while the lower field combines the response's
                // address, receiver name and phone on two lines. Otherwise both fields show the
                // store's detail address, with the lower one followed by the store name.
                if (data.getDeliveryType() == 1){
                    mTvAddress.setText(orderData.getReceiveAddress());
                    mTvGetCommAddress.setText(data.getReceiveAddress() + "\n" + data.getReceiveUserName() + "  " + data.getPhoneNumber());
                }else{
                    mTvAddress.setText(data.getStore().getDetailAddres());
                    mTvGetCommAddress.setText(data.getStore().getDetailAddres() + "  " + data.getStore().getName());
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }
}
