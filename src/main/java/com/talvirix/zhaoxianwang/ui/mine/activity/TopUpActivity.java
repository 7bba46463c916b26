/*
 * Lets the user top up the wallet. It shows the balance passed in the intent and keeps the chosen
 * amount (200, 300, 500 or 1000) and the payment channel as click state. On submit it creates a
 * recharge order on the server, and the response drives the payment. For Alipay, the SDK's
 * blocking payV2 runs on a new thread, and its result map is posted to mHandler, which shows
 * success or failure and closes the screen. For WeChat, a PayReq is filled from the order data and
 * sent, after a preference records this screen as the origin.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.CreateRechargeOrderRequestBean;
import com.talvirix.zhaoxianwang.bean.CreateRechargeOrderResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;
import com.talvirix.zhaoxianwang.util.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class TopUpActivity extends BaseActivity {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private ImageView mIvBack;
    private TextView mTvTopUpDetails;
    private TextView mTvAccountBalance;

    private TextView mTvTopUpBtn;

    private LinearLayout mLlRechargeAmount1;
    private TextView mTvRechargeAmount1;
    private LinearLayout mLlRechargeAmount2;
    private TextView mTvRechargeAmount2;
    private LinearLayout mLlRechargeAmount3;
    private TextView mTvRechargeAmount3;
    private LinearLayout mLlRechargeAmount4;
    private TextView mTvRechargeAmount4;

    private LinearLayout mLlALiPayBtn;
    private ImageView mIvAliPay;
    private LinearLayout mLlWeiXinPayBtn;
    private ImageView mIvWeiXinPay;

    // 0：未选择  2：支付宝支付  3：微信支付
    private int selectTopUpType = 0;

    /**
     * 0 means no amount is chosen yet. Each amount row overwrites it with its fixed value, and
     * createRechargeOrder stops while it is still 0.
     */
    private double selectAmount = 0;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initView() {
        Intent intent = getIntent();

        mIvBack = findViewById(R.id.iv_back_topUp_activity);
        mTvTopUpDetails = findViewById(R.id.tv_topUpDetails_topUp_activity);
        mTvAccountBalance = findViewById(R.id.tv_accountBalance_topUp_activity);
        mLlRechargeAmount1 = findViewById(R.id.ll_rechargeAmount1_topUp_activity);
        mTvRechargeAmount1 = findViewById(R.id.tv_rechargeAmount1_topUp_activity);
        mLlRechargeAmount2 = findViewById(R.id.ll_rechargeAmount2_topUp_activity);
        mTvRechargeAmount2 = findViewById(R.id.tv_rechargeAmount2_topUp_activity);
        mLlRechargeAmount3 = findViewById(R.id.ll_rechargeAmount3_topUp_activity);
        mTvRechargeAmount3 = findViewById(R.id.tv_rechargeAmount3_topUp_activity);
        mLlRechargeAmount4 = findViewById(R.id.ll_rechargeAmount4_topUp_activity);
        mTvRechargeAmount4 = findViewById(R.id.tv_rechargeAmount4_topUp_activity);
        mLlALiPayBtn = findViewById(R.id.ll_aliPay_topUp_activity);
        mIvAliPay = findViewById(R.id.iv_alipay_topUp_activity);
        mLlWeiXinPayBtn = findViewById(R.id.ll_weiXinPay_topUp_activity);
        mIvWeiXinPay = findViewById(R.id.iv_weiXinPay_topUp_activity);

        mTvTopUpBtn = findViewById(R.id.tv_topUpBtn_topUp_activity);

        // If the "accountMoneyNum" extra is missing, string concatenation shows "¥ null".
        mTvAccountBalance.setText("¥ " + intent.getStringExtra("accountMoneyNum"));

        // The click lambdas use this reference as the Context for drawables, colors and intents.
        TopUpActivity activity = this;

        // 充值明细跳转
        mTvTopUpDetails.setOnClickListener(v -> {
            Intent newIntent = new Intent();
            newIntent.setClass(activity, TopUpDetailsActivity.class);
            activity.startActivity(newIntent);
        });

        // 返回按钮点击事件
        mIvBack.setOnClickListener(v -> {
            activity.finish();
        });

        // 充值金额选择
        mLlRechargeAmount1.setOnClickListener(v -> {
            // Each amount handler sets its value and restyles all four rows: green for the chosen
            // row, gray for the others. Exactly one row looks selected, so adding an amount means
            // editing every handler.
            selectAmount = 200;

            mLlRechargeAmount1.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_reseda_bg_green_line));
            mTvRechargeAmount1.setTextColor(ContextCompat.getColor(activity, R.color.green11c855));

            mLlRechargeAmount2.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount2.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));

            mLlRechargeAmount3.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount3.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));

            mLlRechargeAmount4.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount4.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));
        });

        mLlRechargeAmount2.setOnClickListener(v -> {
            selectAmount = 300;

            mLlRechargeAmount1.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount1.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));

            mLlRechargeAmount2.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_reseda_bg_green_line));
            mTvRechargeAmount2.setTextColor(ContextCompat.getColor(activity, R.color.green11c855));

            mLlRechargeAmount3.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount3.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));

            mLlRechargeAmount4.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount4.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));
        });

        mLlRechargeAmount3.setOnClickListener(v -> {
            selectAmount = 500;

            mLlRechargeAmount1.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount1.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));

            mLlRechargeAmount2.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount2.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));

            mLlRechargeAmount3.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_reseda_bg_green_line));
            mTvRechargeAmount3.setTextColor(ContextCompat.getColor(activity, R.color.green11c855));

            mLlRechargeAmount4.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount4.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));
        });

        mLlRechargeAmount4.setOnClickListener(v -> {
            selectAmount = 1000;

            mLlRechargeAmount1.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount1.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));

            mLlRechargeAmount2.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount2.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));

            mLlRechargeAmount3.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_white_gray_cc_line_bg));
            mTvRechargeAmount3.setTextColor(ContextCompat.getColor(activity, R.color.gray333333));

            mLlRechargeAmount4.setBackground(ContextCompat.getDrawable(activity, R.drawable.rounded_rectangle_reseda_bg_green_line));
            mTvRechargeAmount4.setTextColor(ContextCompat.getColor(activity, R.color.green11c855));
        });


        // 选择支付宝支付
        mLlALiPayBtn.setOnClickListener( v -> {
            // This number is sent as the order's payType, and the success callback later reads it
            // to choose the payment branch.
            selectTopUpType = 2;

            // The two icons are swapped together so only one channel ever shows as selected.
            mIvAliPay.setImageResource(R.mipmap.select_green_bg_shop_car_fragment);
            mIvWeiXinPay.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
        });

        // 选择微信支付
        mLlWeiXinPayBtn.setOnClickListener( v -> {
            selectTopUpType = 3;

            mIvAliPay.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
            mIvWeiXinPay.setImageResource(R.mipmap.select_green_bg_shop_car_fragment);
        });

        // 提交充值订单
        mTvTopUpBtn.setOnClickListener( v -> {
            createRechargeOrder();
        });
    }

    /**
     * 创建充值记录
     */
    private void createRechargeOrder() {
        // Comparing a double with == 0 holds here because selectAmount only ever holds 0 or one of
        // the whole-number values assigned by the row handlers.
        if (selectAmount == 0) {
            Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // The amount is checked first, so with neither choice made only the amount prompt appears.
        if (selectTopUpType == 0) {
            Toast.makeText(this, "请选择充方式", Toast.LENGTH_SHORT).show();
            return;
        }

        CreateRechargeOrderRequestBean requestBean = new CreateRechargeOrderRequestBean();
        // The chosen amount is sent as a double, for example 500.0 after the third row is tapped.
        requestBean.setAmount(selectAmount);
        requestBean.setPayType(selectTopUpType);
        ConvertIntoRequestBody<CreateRechargeOrderRequestBean> convertIntoRequestBody
                = new ConvertIntoRequestBody(requestBean);

        HttpMethods.getHttpMethodsWithToken().createRechargeOrder(convertIntoRequestBody.getRequestBody(),
                TopUpActivity.this,
                new BaseObserver<CreateRechargeOrderResponseBean>(this) {
                    @Override
                    protected void onHandleSuccess(CreateRechargeOrderResponseBean res) {
                        // The branch follows the pay type the order was made with, even if the
                        // user picks another way while the request is in flight.
                        if (requestBean.getPayType() == 2) {
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // payV2 blocks until the Alipay flow returns, so it runs on
                                    // its own thread and not in the network callback.
                                    // res.getAliPayData() is the order string passed unchanged to
                                    // the SDK.
                                    PayTask alipay = new PayTask(TopUpActivity.this);
                                    Map<String, String> result = alipay.payV2(res.getAliPayData(), true);
                                    Log.i("OrderPayActivity", result.toString());

                                    // The result map travels as msg.obj with what set to
                                    // SDK_PAY_ALIPAY. mHandler was created with the activity on
                                    // the main thread, so the toast and finish run there.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_ALIPAY;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        }else if(requestBean.getPayType() == 3) {
                            // The same app id is used to create and register the API and is placed
                            // in the request, so all three must agree.
                            IWXAPI api = WXAPIFactory.createWXAPI(TopUpActivity.this, WX_APP_ID);
                            api.registerApp(WX_APP_ID);

                            PayReq request = new PayReq();
                            request.appId = WX_APP_ID;

                            // partnerId, prepayId, nonceStr, timeStamp and sign are copied
                            // unchanged from the server's WeChat data; only packageValue and
                            // extData are fixed literals set here.
                            request.partnerId = res.getWeChatPayData().getPartnerid();
                            request.prepayId = res.getWeChatPayData().getPrepayid();
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = res.getWeChatPayData().getNoncestr();
                            request.timeStamp = res.getWeChatPayData().getTimestamp();
                            request.sign = res.getWeChatPayData().getSign();
                            request.extData = "app data";

                            // This is written before sendReq, so code that later receives the
                            // WeChat outcome can read which screen started the payment.
                            SharedPreferenceUtils.getInstance().putString("wxPayActivity", "TopUpActivity");

                            // sendReq hands control to WeChat and returns; this activity stays
                            // open and gets no payment result in this method.
                            api.sendReq(request);
                        }
                    }

                    @Override
                    protected void onRequestError(Throwable e) {

                    }

                });
    }

    /**
     * The what code that tags Alipay results between the pay thread and mHandler.
     */
    private static final int SDK_PAY_ALIPAY = 1;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SDK_PAY_ALIPAY:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(TopUpActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表支付失败
                        Toast.makeText(TopUpActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;

                // Messages with any other what value are ignored.
                default:
                    break;
            }
        }
    };


    @Override
    protected void loadData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_top_up;
    }
}
