/*
 * Lists the user's orders with status 1 and lets the user pay one again by account balance, Alipay
 * or WeChat. Each list load builds a new adapter whose pay callback stores the tapped order in
 * selectData, clears payMode and opens a bottom dialog that initView builds. Picking a method in
 * the dialog sets payMode, and confirming sends the reload-pay request. The response is handled by
 * the pay type that was sent: a balance result is shown at once, Alipay runs on a worker thread
 * and reports back through mHandler, and WeChat hands a signed request to the WeChat app. Balance
 * and Alipay results both reload the list.
 */
package com.talvirix.zhaoxianwang.ui.mine.fragment;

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

/**
 * 代付款订单界面
 */
public class ObligationOrderFragment extends BaseFragment {

    /**
     * Found in initView and given a new adapter after each successful load.
     */
    ListView mLv;

    /**
     * Message code the Alipay worker thread puts on its result; mHandler acts only on this value.
     */
    private static final int SDK_PAY_ALIPAY = 1;

    // 支付方式：2：支付宝，3：微信，1：余额
    int payMode = 0;

    // 被选中的订单
    UserOrderPagesResponseBean.DataList selectData;

    @Override
    protected void initView(View view) {
        mLv = view.findViewById(R.id.lv_obligationOrder_fragment);
        // Built here so the dialog and its icon fields exist before any pay callback from the list
        // can show it.
        initSelectPayModeDialog();
    }

    @Override
    protected void loadData() {
        userOrderPages();
    }

    @Override
    public void onResume() {
        super.onResume();
        userOrderPages();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only a change to visible triggers a reload; hiding does nothing.
        if(!hidden) {
            userOrderPages();
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_obligation_order;
    }

    public void userOrderPages() {
        UserOrderPagesRequestBean bean = new UserOrderPagesRequestBean();
        // Status 1 selects the orders this screen lists; page 1 with size 1000 fetches up to 1000
        // orders in one request, with no further paging.
        bean.setStatus(1);
        bean.setPageIndex(1);
        bean.setPageSize(1000);

        ConvertIntoRequestBody<UserOrderPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(bean);

        HttpMethods.getHttpMethodsWithToken().userOrderPages(convertIntoRequestBody.getRequestBody(),
                getContext(), new BaseObserver<UserOrderPagesResponseBean>(getContext(), true, "加载中...") {
                    @Override
                    protected void onHandleSuccess(UserOrderPagesResponseBean userOrderPagesResponseBean) {

                        // A new adapter is built on every load, with the fragment itself passed as
                        // the third argument.
                        AllOrderActivityFragmentListLvAdapter adapter = new AllOrderActivityFragmentListLvAdapter(ObligationOrderFragment.this.getContext(),
                                userOrderPagesResponseBean.getList(), ObligationOrderFragment.this);
                        adapter.setCallBack(new AllOrderActivityFragmentListLvAdapter.AllOrderAcFragmentListLvAdapterCallBack() {

                            @Override
                            public void payClick(UserOrderPagesResponseBean.DataList dataList) {
                                // Stores the tapped order for orderReloadPay, then sets payMode
                                // back to 0 and grays all three icons, so the dialog opens with no
                                // method chosen and confirm refuses until one is picked.
                                selectData = dataList;
                                payMode = 0;
                                mIvAccountBalancePayModeSelectDialog.setBackground(ContextCompat.getDrawable(ObligationOrderFragment.this.getContext(), R.mipmap.loop_gray_shop_car_fragment));
                                mIvAliPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(ObligationOrderFragment.this.getContext(), R.mipmap.loop_gray_shop_car_fragment));
                                mIvWeiXinPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(ObligationOrderFragment.this.getContext(), R.mipmap.loop_gray_shop_car_fragment));
                                payModeSelectDialog.show();
                            }
                        });
                        mLv.setAdapter(adapter);
                    }

                    // A failed load leaves the current adapter and list as they were.
                    @Override
                    protected void onRequestError(Throwable e) {

                    }
                });
    }

    // 重新付款
    private void orderReloadPay() {
        OrderReloadPayRequestBean bean = new OrderReloadPayRequestBean();
        // Reads selectData as set by payClick; the pay type is the current payMode, which is 1 to
        // 3 because confirm refuses 0.
        bean.setOrderId(selectData.getId());
        bean.setPayType(payMode);

        ConvertIntoRequestBody<OrderReloadPayRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(bean);

        HttpMethods.getHttpMethodsWithToken().orderReloadPay(convertIntoRequestBody.getRequestBody(),
                getContext(), new BaseObserver<OrderReloadPayResponseBean>(getContext()) {
                    @Override
                    protected void onHandleSuccess(OrderReloadPayResponseBean orderReloadPayResponseBean) {

                        // 余额支付; the branch follows the pay type the order was sent with
                        if (bean.getPayType() == 1) {
                            // A balance payment completes on the server: response status 2 is
                            // shown as success and anything else as failure, and both cases reload
                            // the list.
                            if(orderReloadPayResponseBean.getStatus() == 2) {
                                Toast.makeText(ObligationOrderFragment.this.getContext(), "支付成功", Toast.LENGTH_SHORT).show();

                                userOrderPages();
                            } else {
                                Toast.makeText(ObligationOrderFragment.this.getContext(), "支付失败", Toast.LENGTH_SHORT).show();

                                userOrderPages();
                            }
                            // 支付宝支付
                        } else if (bean.getPayType() == 2) {

                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // PayTask needs an Activity, so the hosting context is cast.
                                    // payV2 blocks until the Alipay flow ends, which is why it
                                    // runs on this worker thread.
                                    PayTask alipay = new PayTask((Activity) ObligationOrderFragment.this.getContext());
                                    Map<String, String> result = alipay.payV2(orderReloadPayResponseBean.getAliPayData(), true);
                                    Log.i("OrderPayActivity", result.toString());

                                    // The result map goes back through mHandler tagged
                                    // SDK_PAY_ALIPAY, so the Toast and list reload run on the
                                    // handler's thread.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_ALIPAY;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // The thread reads only the response, so clearing selectData and
                            // payMode right after starting it does not change this payment.
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            // 微信支付
                        } else if (bean.getPayType() == 3) {
                            // Builds the WeChat pay request from the server-signed fields in
                            // getWeChatPayData. The app id, packageValue and extData are fixed in
                            // code.
                            IWXAPI api = WXAPIFactory.createWXAPI(ObligationOrderFragment.this.getContext(), "YOUR_WECHAT_APP_ID");

                            api.registerApp("YOUR_WECHAT_APP_ID");

                            PayReq request = new PayReq();
                            request.appId = "YOUR_WECHAT_APP_ID";
                            request.partnerId = orderReloadPayResponseBean.getWeChatPayData().getPartnerid();
                            request.prepayId = orderReloadPayResponseBean.getWeChatPayData().getPrepayid();
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = orderReloadPayResponseBean.getWeChatPayData().getNoncestr();
                            request.timeStamp = orderReloadPayResponseBean.getWeChatPayData().getTimestamp();
                            request.sign = orderReloadPayResponseBean.getWeChatPayData().getSign();
                            request.extData = "app data";
                            // Records which screen started this WeChat payment under the key
                            // wxPayActivity, written before sendReq hands the request off.
                            SharedPreferenceUtils.getInstance().putString("wxPayActivity", "AllOrderFragment");
                            api.sendReq(request);

                        }

                        // Runs for every pay type once the response arrives. It clears the
                        // selection and grays the icons so the next opening starts fresh. The
                        // dialog closes before any Alipay or WeChat result comes back.
                        payMode = 0;
                        selectData = null;
                        mIvAccountBalancePayModeSelectDialog.setBackground(ContextCompat.getDrawable(ObligationOrderFragment.this.getContext(), R.mipmap.loop_gray_shop_car_fragment));
                        mIvAliPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(ObligationOrderFragment.this.getContext(), R.mipmap.loop_gray_shop_car_fragment));
                        mIvWeiXinPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(ObligationOrderFragment.this.getContext(), R.mipmap.loop_gray_shop_car_fragment));
                        // 关闭支付方式选择弹窗
                        payModeSelectDialog.dismiss();
                    }

                    // On a failed request nothing is reset, so the dialog stays open with the
                    // chosen method still set and confirm can be pressed again.
                    @Override
                    protected void onRequestError(Throwable e) {

                    }
                });
    }

    /**
     * 支付方式选择对话框
     */
    private LinearLayout mLlAccountBalanceBgPayModeSelectDialog;
    /**
     * The three icon views are recolored here in the dialog listeners and also in the list
     * callback and after reload-pay.
     */
    ImageView mIvAccountBalancePayModeSelectDialog;
    private LinearLayout mLlAliPayPayModeSelectDialog;
    ImageView mIvAliPayPayModeSelectDialog;
    private LinearLayout mLlWeiXinPayPayModeSelectDialog;
    ImageView mIvWeiXinPayPayModeSelectDialog;
    private ImageView mIvClosePayModeSelectDialog;
    private LinearLayout mLlConfirmBtnPayModeSelectDialog;

    /**
     * Created once by initSelectPayModeDialog and reused for every order. payClick shows it; the
     * close icon or a finished reload-pay dismisses it.
     */
    Dialog payModeSelectDialog;

    private void initSelectPayModeDialog() {
        payModeSelectDialog = new Dialog(getContext(), R.style.BottomDialog);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_pay_mode, null);
        mIvClosePayModeSelectDialog = linearLayout.findViewById(R.id.iv_close_selectPayMode_dialog);

        /**
         * 账户余额
         */
        mLlAccountBalanceBgPayModeSelectDialog = linearLayout.findViewById(R.id.ll_accountBalance_selectPayMode_dialog);
        mIvAccountBalancePayModeSelectDialog = linearLayout.findViewById(R.id.iv_accountBalance_selectPayMode_dialog);

        /**
         * 支付宝
         */
        mLlAliPayPayModeSelectDialog = linearLayout.findViewById(R.id.ll_aliPay_selectPayMode_dialog);
        mIvAliPayPayModeSelectDialog = linearLayout.findViewById(R.id.iv_alipay_selectPayMode_dialog);

        /**
         * 微信支付
         */
        mLlWeiXinPayPayModeSelectDialog = linearLayout.findViewById(R.id.ll_weiXinPay_selectPayMode_dialog);
        mIvWeiXinPayPayModeSelectDialog = linearLayout.findViewById(R.id.iv_weiXinPay_selectPayMode_dialog);

        mLlConfirmBtnPayModeSelectDialog = linearLayout.findViewById(R.id.ll_confirm_selectPayMode_dialog);

        /**
         * 设置各种控件点击事件
         */
        mIvClosePayModeSelectDialog.setOnClickListener(view -> {
            // Closing keeps payMode and selectData; the next payClick resets them.
            payModeSelectDialog.dismiss();
        });

        mLlAccountBalanceBgPayModeSelectDialog.setOnClickListener(view -> {
            // Each option row sets payMode (1 balance, 2 Alipay, 3 WeChat), shows green on its own
            // icon and gray on the other two, so after a click exactly one looks selected.
            payMode = 1;
            mIvAccountBalancePayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.select_green_bg_shop_car_fragment));
            mIvAliPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
            mIvWeiXinPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
        });

        mLlAliPayPayModeSelectDialog.setOnClickListener(view -> {
            payMode = 2;
            mIvAccountBalancePayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
            mIvAliPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.select_green_bg_shop_car_fragment));
            mIvWeiXinPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
        });

        mLlWeiXinPayPayModeSelectDialog.setOnClickListener(view -> {
            payMode = 3;
            mIvAccountBalancePayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
            mIvAliPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.loop_gray_shop_car_fragment));
            mIvWeiXinPayPayModeSelectDialog.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.select_green_bg_shop_car_fragment));
        });

        mLlConfirmBtnPayModeSelectDialog.setOnClickListener(view -> {
            // 0 means nothing was picked since the last payClick or reset, so confirm only shows a
            // warning.
            if (payMode == 0) {
                Toast.makeText(getContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
            } else {
                orderReloadPay();
            }
        });

        payModeSelectDialog.setContentView(linearLayout);
        Window dialogWindow = payModeSelectDialog.getWindow();
        // The window sits at the bottom, spans the full display width and is as tall as its
        // content. measure(0, 0) passes UNSPECIFIED specs, so the layout reports its natural
        // height.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;

        // 测量linearLayout高度
        linearLayout.measure(0, 0);
        lp.height = linearLayout.getMeasuredHeight();
        // Alpha 0.9 makes the whole dialog window slightly see-through.
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there and can show Toasts and reload the list.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SDK_PAY_ALIPAY:
                    // PayResult wraps the map returned by payV2; resultStatus alone decides which
                    // Toast is shown.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();

                        userOrderPages();

                    } else {
                        // Any other status, null included since TextUtils.equals accepts it, is
                        // reported as failure; both branches reload the list.
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();

                        userOrderPages();
                    }
                    break;

                default:
                    break;

            }
        }
    };

}
