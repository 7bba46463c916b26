/*
 * Lists the user's orders and lets the user pay again for one of them through a bottom dialog. The
 * orders come from one request (status 0, page 1, up to 1000 rows), and the list adapter is
 * rebuilt on every response. The adapter's callback stores the chosen order in selectData, clears
 * the choice and opens the dialog. Tapping a dialog row sets payMode to 1, 2 or 3, and confirm
 * calls orderReloadPay, whose success handler either finishes the payment here (mode 1), runs the
 * Alipay SDK on a worker thread and reports back through mHandler (mode 2), or hands a WeChat
 * PayReq to the WeChat SDK (mode 3). The dialog is built in initView, so initView must run before
 * any list callback can show it.
 */
package com.talvirix.zhaoxianwang.ui.mine.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.talvirix.framework.base.BaseFragment;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.OrderReloadPayRequestBean;
import com.talvirix.zhaoxianwang.bean.OrderReloadPayResponseBean;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.adapter.AllOrderActivityFragmentListLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;
import com.talvirix.zhaoxianwang.util.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class AllOrderFragment extends BaseFragment {

    /**
     * Selected payment method: 0 means none chosen, and the dialog rows set 1 (account balance
     * row), 2 (Alipay row) or 3 (WeChat row); it is sent as the pay type.
     */
    int payMode = 0;
    ListView mLv;
    Dialog payModeSelectDialog;
    ImageView mIvAccountBalancePayModeSelectDialog;
    ImageView mIvAliPayPayModeSelectDialog;
    ImageView mIvWeiXinPayPayModeSelectDialog;
    /**
     * Order whose pay action opened the dialog; orderReloadPay reads its id, and it is set to null
     * again after a successful reload-pay response.
     */
    UserOrderPagesResponseBean.DataList selectData;

    private ImageView mIvClosePayModeSelectDialog;
    private LinearLayout mLlAccountBalanceBgPayModeSelectDialog;
    private LinearLayout mLlAliPayPayModeSelectDialog;
    private LinearLayout mLlWeiXinPayPayModeSelectDialog;
    private LinearLayout mLlConfirmBtnPayModeSelectDialog;


    //支付宝SDK标识
    private static final int SDK_PAY_ALIPAY = 1;

    /**
     * Builds the pay dialog once, here, so that later list callbacks can reset its three indicator
     * images and show it.
     */
    @Override
    protected void initView(View view) {
        mLv = view.findViewById(R.id.lv_allOrder_fragment);


        initSelectPayModeDialog();
    }

    @Override
    protected void loadData() {
        userOrderPages();
    }

    /**
     * loadData, onResume and becoming visible each start a new request with no de-duplication, so
     * two responses can overlap and the later one replaces the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        userOrderPages();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            userOrderPages();
        }
    }

    public void userOrderPages() {
        UserOrderPagesRequestBean requestBody = new UserOrderPagesRequestBean();
        requestBody.setStatus(0);
        requestBody.setPageIndex(1);
        // Page 1 with size 1000 fetches at most 1000 orders in a single call, and no later pages
        // are requested.
        requestBody.setPageSize(1000);
        ConvertIntoRequestBody<UserOrderPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(requestBody);
        HttpMethods.getHttpMethodsWithToken().userOrderPages(convertIntoRequestBody.getRequestBody(), getContext(), new BaseObserver<UserOrderPagesResponseBean>(getContext(),true,"加载中...") {
            @Override
            protected void onHandleSuccess(UserOrderPagesResponseBean userOrderPagesResponseBean) {
                // A new adapter is created for each response, so the pay callback below is
                // registered again on every refresh.
                AllOrderActivityFragmentListLvAdapter allOrderActivityFragmentListLvAdapter = new AllOrderActivityFragmentListLvAdapter(getContext(), userOrderPagesResponseBean.getList(),AllOrderFragment.this);
                // Resets payMode to 0 and turns all three indicators gray before showing the
                // dialog, so a choice from an earlier order is not carried over; confirm will then
                // refuse until a row is tapped.
                allOrderActivityFragmentListLvAdapter.setCallBack(dataList -> {
                    selectData = dataList;
                    payMode = 0;
                    mIvAccountBalancePayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(),  R.mipmap.loop_gray_shop_car_fragment));
                    mIvAliPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
                    mIvWeiXinPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
                    payModeSelectDialog.show();
                });
                mLv.setAdapter(allOrderActivityFragmentListLvAdapter);
            }

            // An empty error handler leaves the previously set adapter and list unchanged.
            @Override
            protected void onRequestError(Throwable e) {

            }
        });

    }


    /**
     * Precondition: selectData was set by the row callback; payMode is non-zero because the
     * confirm listener returns early on 0.
     */
    private void orderReloadPay() {
        OrderReloadPayRequestBean requestBean = new OrderReloadPayRequestBean();
        requestBean.setOrderId(selectData.getId());
        requestBean.setPayType(payMode);
        ConvertIntoRequestBody<OrderReloadPayRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(requestBean);
        HttpMethods.getHttpMethodsWithToken().orderReloadPay(convertIntoRequestBody.getRequestBody(), getContext()
                , new BaseObserver<OrderReloadPayResponseBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(OrderReloadPayResponseBean orderReloadPayResponseBean) {

                        // Branches on the pay type stored in the request, not the payMode field,
                        // so the branch matches the mode that was actually sent even if the field
                        // changes while the call is in flight.
                        if (requestBean.getPayType() == 1) {
                            // For balance payment the response status decides the toast: 2 shows
                            // success and any other value shows failure, and both paths reload the
                            // list.
                            if (orderReloadPayResponseBean.getStatus() == 2) {
                                Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                                userOrderPages();
                            } else {
                                Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                                userOrderPages();
                            }
                        } else if (requestBean.getPayType() == 2) {
                            Runnable payRunnable = new Runnable() {  //这里注意要放在子线程
                                @Override
                                public void run() {

                                    // The cast needs the fragment attached to an Activity host;
                                    // PayTask takes an Activity.
                                    PayTask alipay = new PayTask((Activity) getContext());
                                    // payV2 blocks until the Alipay flow ends and returns a result
                                    // map, which is handed to mHandler as SDK_PAY_ALIPAY rather
                                    // than shown from this worker thread.
                                    Map<String, String> result = alipay.payV2(orderReloadPayResponseBean.getAliPayData(), true);
                                    Log.i("OrderPayActivity", result.toString());

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_ALIPAY;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        } else if (requestBean.getPayType() == 3) {
                            // Builds the WeChat request from the server's WeChatPayData fields,
                            // with the package value fixed to "Sign=WXPay".
                            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                            api.registerApp("YOUR_WECHAT_APP_ID");
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = orderReloadPayResponseBean.getWeChatPayData().getPartnerid();
                            req.prepayId = orderReloadPayResponseBean.getWeChatPayData().getPrepayid();
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = orderReloadPayResponseBean.getWeChatPayData().getNoncestr();
                            req.timeStamp = orderReloadPayResponseBean.getWeChatPayData().getTimestamp();
                            req.sign = orderReloadPayResponseBean.getWeChatPayData().getSign();
                            req.extData = "app data"; // optional
                            // The screen name is stored under "wxPayActivity" before sendReq, so
                            // the value is already in place when the WeChat flow starts.
                            SharedPreferenceUtils.getInstance().putString("wxPayActivity", "AllOrderFragment");
                            api.sendReq(req);
                        }

                        // Runs after every branch, including the Alipay one whose thread may still
                        // be running; that thread uses only the captured response, so clearing
                        // selectData here does not affect it.
                        payMode = 0;
                        selectData = null;
                        mIvAccountBalancePayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
                        mIvAliPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
                        mIvWeiXinPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
                        payModeSelectDialog.dismiss();
                    }

                    @Override
                    protected void onRequestError(Throwable e) {

                    }
                });
    }

    /**
     * Sets up the bottom dialog and its click handlers; the three ImageViews act as one radio
     * group, and each row click turns its own image green and the other two gray.
     */
    private void initSelectPayModeDialog() {

        payModeSelectDialog = new Dialog(getContext(), R.style.BottomDialog);
        LinearLayout selectPayModeDialog = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_pay_mode, null);

        mIvClosePayModeSelectDialog = selectPayModeDialog.findViewById(R.id.iv_close_selectPayMode_dialog);
        mLlAccountBalanceBgPayModeSelectDialog = selectPayModeDialog.findViewById(R.id.ll_accountBalance_selectPayMode_dialog);
        mIvAccountBalancePayModeSelectDialog = selectPayModeDialog.findViewById(R.id.iv_accountBalance_selectPayMode_dialog);
        mLlAliPayPayModeSelectDialog = selectPayModeDialog.findViewById(R.id.ll_aliPay_selectPayMode_dialog);
        mIvAliPayPayModeSelectDialog = selectPayModeDialog.findViewById(R.id.iv_alipay_selectPayMode_dialog);
        mLlWeiXinPayPayModeSelectDialog = selectPayModeDialog.findViewById(R.id.ll_weiXinPay_selectPayMode_dialog);
        mIvWeiXinPayPayModeSelectDialog = selectPayModeDialog.findViewById(R.id.iv_weiXinPay_selectPayMode_dialog);
        mLlConfirmBtnPayModeSelectDialog = selectPayModeDialog.findViewById(R.id.ll_confirm_selectPayMode_dialog);


        // Closing only dismisses the dialog; payMode keeps its value until the next row callback
        // resets it.
        mIvClosePayModeSelectDialog.setOnClickListener(v -> {
            payModeSelectDialog.dismiss();
        });

        mLlAccountBalanceBgPayModeSelectDialog.setOnClickListener(v -> {
            payMode = 1;
            mIvAccountBalancePayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.select_green_bg_shop_car_fragment));
            mIvAliPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
            mIvWeiXinPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
        });

        mLlAliPayPayModeSelectDialog.setOnClickListener(v -> {
            payMode = 2;
            mIvAccountBalancePayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
            mIvAliPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.select_green_bg_shop_car_fragment));
            mIvWeiXinPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
        });

        mLlWeiXinPayPayModeSelectDialog.setOnClickListener(v -> {
            payMode = 3;
            mIvAccountBalancePayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
            mIvAliPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
            mIvWeiXinPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.select_green_bg_shop_car_fragment));
        });

        // Only the payMode == 0 case is caught here; otherwise the reload-pay request is sent with
        // the current selectData.
        mLlConfirmBtnPayModeSelectDialog.setOnClickListener(v -> {
            if (payMode == 0) {
                Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
            orderReloadPay();
        });


        // The content view is set before the window attributes are read, so the size set below
        // applies to the inflated layout.
        payModeSelectDialog.setContentView(selectPayModeDialog);
        Window window = payModeSelectDialog.getWindow();
        //设置属性
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // The dialog spans the full screen width and is pinned to the bottom by the gravity set
        // above.
        params.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes unspecified specs, so the layout reports its natural height, which
        // then becomes the window height.
        selectPayModeDialog.measure(0, 0);
        params.height = selectPayModeDialog.getMeasuredHeight();
        // An alpha of 0.9 makes the whole dialog window slightly translucent.
        params.alpha = 0.9f;
        window.setAttributes(params);
    }

    /**
     * Handler() binds to the looper of the thread that builds the fragment, so the Alipay result
     * posted from the worker thread is handled there, where the toast and the list reload run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only SDK_PAY_ALIPAY messages are handled, and msg.obj is the result map that payV2
            // returned.
            if (msg.what == SDK_PAY_ALIPAY) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult();// 同步返回需要验证的信息

                // Both outcomes reload the order list, so the list shows whatever state the server
                // now reports.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    userOrderPages();
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    userOrderPages();
                }

            }

        }
    };

    /**
     * Supplies the layout that holds lv_allOrder_fragment, the list found in initView.
     */
    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_all_order;
    }

}
