/*
 * Runs the checkout screen for a cart order: it totals the items handed in by the launching
 * screen, lets the user choose home delivery or store pickup, an address, a time slot, a coupon
 * and a pay method, then creates the order on the server and starts payment. The running total
 * lives in orderMoney; it starts as goods plus the stored store's delivery price and is then moved
 * up or down by each delivery-type switch and coupon pick, so its value depends on the order of
 * those taps. initView builds the views, the time dialog and all click handlers, while loadData
 * fetches the default address and the coupon list, whose callbacks fill the address card and build
 * the coupon dialog. The pay button calls createOrder, which validates the choices, posts the
 * request and then branches on pay type. A balance payment is settled from the server's reply,
 * Alipay runs on a worker thread and reports back through mHandler, and WeChat is started with a
 * PayReq.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.CreateOrderRequestBean;
import com.talvirix.zhaoxianwang.bean.CreateOrderResponseBean;
import com.talvirix.zhaoxianwang.bean.GetDefaultUserAddressResponseBean;
import com.talvirix.zhaoxianwang.bean.GetNearStoreListResponseBean;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.UserAddressPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.UserCouponPageRequestBean;
import com.talvirix.zhaoxianwang.bean.UserCouponPageResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.adapter.SelectCouponDialogLvAdapter;
import com.talvirix.zhaoxianwang.ui.mine.adapter.SelectTimeDialogLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;
import com.talvirix.zhaoxianwang.util.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 确认支付页
 */

public class OrderPayActivity extends BaseActivity {

    /**
     * Background of the two-tab delivery-type switch; it is swapped between a left and a right
     * drawable to show which tab is active.
     */
    LinearLayout mLlDisTypeBg;
    private LinearLayout mLlHomeDelivery;
    private TextView mTvHomeDelivery;
    private LinearLayout mLlSelfTake;
    private TextView mTvSelfTake;
    /**
     * Placeholder row that asks the user to pick an address; it and mLlAddressBg below are kept so
     * that exactly one of the two is visible.
     */
    LinearLayout mLlSelectAddressBg;
    private LinearLayout mLlSelectAddressBtn;
    /**
     * Card that shows the chosen address, or the store name under pickup; its click listener is
     * replaced as the delivery type changes.
     */
    LinearLayout mLlAddressBg;
    TextView mTvAddress;
    TextView mTvName;
    TextView mTvPhoneNum;
    private LinearLayout mLlTimeBg;
    TextView mTvTimeTips;
    private TextView mTvTime;
    private LinearLayout mLlCommDetail;
    /**
     * Thumbnails for at most the first four order items; unused slots are made INVISIBLE rather
     * than GONE so the row keeps its spacing.
     */
    private ImageView mIvComm1, mIvComm2, mIvComm3, mIvComm4;
    private TextView mTvCommNum;
    private TextView mTvOrderPayMoney;
    LinearLayout mLlSelectCouponBtn;
    TextView mTvCouponNum;
    private TextView mTvExpressageMsg;
    TextView mTvExpressage;
    private LinearLayout mLlAccountBalance;
    private ImageView mIvAccountBalance;
    private LinearLayout mLlAliPay;
    private ImageView mIvAliPay;
    private LinearLayout mLlWeiXinPay;
    private ImageView mIvWeiXinPay;
    TextView mTvPayNum;
    private LinearLayout mLlPayBtn;
    private ImageView mIvBack;

    /**
     * Coupon picker, built only after the coupon request returns a non-empty list; until then it
     * is null and the coupon row has no listener that shows it.
     */
    Dialog couponSelectDialog;
    private ImageView mIvCloseCouponSelectDialog;
    private ListView mLvCouponSelectDialog;
    private LinearLayout mLlNoUseCouponBtn;


    /**
     * Title of the time dialog; the delivery-type handlers set it to delivery time or pickup time.
     */
    TextView mTvTitleDialog;
    private ImageView mIvCloseDialog;
    private LinearLayout mLlTodayBtn;
    private LinearLayout mLlTomorrowBtn;
    private ListView mLvDialog;
    private Dialog timeSelectDialog;

    /**
     * Items passed in as the "orderList" extra; createOrder turns each entry into one order line.
     */
    private List<GoodsShopCarPagesResponseBean.DataList> orderCommDataList = new ArrayList<>();
    /**
     * Sum of price times buyCount over all items, computed once in initView.
     */
    private double commMoney;
    /**
     * Amount shown as the pay total: goods, plus the delivery price while home delivery is active,
     * minus the currently selected coupon. It is changed incrementally, never recomputed from
     * scratch.
     */
    double orderMoney;
    /**
     * Address used for home delivery, filled by the default-address request or overwritten by a
     * pick from AddressActivity; createOrder refuses delivery orders while it is null.
     */
    GetDefaultUserAddressResponseBean defaultUserAddressData;
    /**
     * Last entry returned by the address picker; its fields are copied into
     * defaultUserAddressData.
     */
    private UserAddressPagesResponseBean.DataList addressData;
    int getCommType = 1; //配送方式 1 配送 2 上门自提


    /**
     * Index of the chosen hour slot, 0 to 23, where index n means n:30 to n+1:30; -1 means none
     * yet and blocks createOrder.
     */
    private int selectTimePosition = -1;  //选择的配送时间
    /**
     * Number of days added to today when building the slot date.
     */
    private int date = 1; // 选择配送日期 0：今天，1：明天
    /**
     * 支付方式：1：余额支付，2：支付宝，3：微信支付,
     */
    private int payType = 0;
    /**
     * Id of the selected coupon; null or empty means no coupon, and createOrder sends an empty
     * string in that case.
     */
    private String selectCouponId; //选择的优惠券
    /**
     * Discount of the selected coupon, kept so it can be added back when another coupon or no
     * coupon is chosen.
     */
    private double selectCouponNum = 0; //选择的优惠券面额


    @Override
    protected int setLayoutRes() {
        return R.layout.activity_order_pay;
    }

    /**
     * Reads the order items and the stored store, computes the goods and order totals, binds every
     * view and wires the delivery-type, address, pay-type, time and pay handlers before showing up
     * to four item thumbnails.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // The extra is cast straight to the item list; the loop below and the thumbnail code read
        // it without a null check.
        orderCommDataList = (List<GoodsShopCarPagesResponseBean.DataList>) getIntent().getSerializableExtra("orderList");
        // Example: items 5.0 × 2 and 3.5 × 1 give commMoney 10.0 + 3.5 = 13.5.
        for (int i = 0; i < orderCommDataList.size(); i++) {
            commMoney += orderCommDataList.get(i).getPrice() * orderCommDataList.get(i).getBuyCount();
        }

        // The selected store is kept as JSON in shared preferences under "selectStore" and parsed
        // with fastjson; its delivery price is added here and again or removed by the
        // delivery-type handlers. With delivery price 4 and the example above, orderMoney starts
        // at 17.5.
        GetNearStoreListResponseBean getNearStoreListResponseBean = JSON.parseObject(SharedPreferenceUtils.getInstance().getString("selectStore"), GetNearStoreListResponseBean.class);
        orderMoney = commMoney + getNearStoreListResponseBean.getDeliveryPrice(); //订单金额（商品金额+快递费）

        mIvBack = findViewById(R.id.iv_back_orderPay_activity);
        mLlDisTypeBg = findViewById(R.id.ll_disTypeBg_orderPay_activity);
        mLlHomeDelivery = findViewById(R.id.ll_homeDelivery_orderPay_activity);
        mTvHomeDelivery = findViewById(R.id.tv_homeDelivery_orderPay_activity);
        mLlSelfTake = findViewById(R.id.ll_selfTake_orderPay_activity);
        mTvSelfTake = findViewById(R.id.tv_selfTake_orderPay_activity);
        mLlSelectAddressBg = findViewById(R.id.ll_selectAddressBg_orderPay_activity);
        mLlSelectAddressBtn = findViewById(R.id.ll_selectAddressBtn_orderPay_activity);
        mLlAddressBg = findViewById(R.id.ll_addressBg_orderPay_activity);
        mTvAddress = findViewById(R.id.tv_address_orderPay_activity);
        mTvName = findViewById(R.id.tv_name_orderPay_activity);
        mTvPhoneNum = findViewById(R.id.tv_phoneNum_orderPay_activity);
        mLlTimeBg = findViewById(R.id.ll_timeBg_orderPay_activity);
        mTvTimeTips = findViewById(R.id.tv_timeTips_orderPay_activity);
        mTvTime = findViewById(R.id.tv_time_orderPay_activity);
        mLlCommDetail = findViewById(R.id.ll_commDetail_orderPay_activity);
        mIvComm1 = findViewById(R.id.iv1_orderPay_activity);
        mIvComm2 = findViewById(R.id.iv2_orderPay_activity);
        mIvComm3 = findViewById(R.id.iv3_orderPay_activity);
        mIvComm4 = findViewById(R.id.iv4_orderPay_activity);
        mTvCommNum = findViewById(R.id.tv_orderCommNum_orderPay_activity);
        mTvOrderPayMoney = findViewById(R.id.tv_orderPayMoney_orderPay_activity);
        mLlSelectCouponBtn = findViewById(R.id.ll_selectCouponBtn_orderPay_activity);
        mTvCouponNum = findViewById(R.id.tv_couponNum_orderPay_activity);
        mTvExpressageMsg = findViewById(R.id.tv_expressageMsg_orderPay_activity);
        mTvExpressage = findViewById(R.id.tv_expressage_orderPay_activity);
        mLlAccountBalance = findViewById(R.id.ll_accountBalance_orderPay_activity);
        mIvAccountBalance = findViewById(R.id.iv_accountBalanve_orderPay_activity);
        mLlAliPay = findViewById(R.id.ll_aliPay_orderPay_activity);
        mIvAliPay = findViewById(R.id.iv_alipay_orderPay_activity);
        mLlWeiXinPay = findViewById(R.id.ll_weiXinPay_orderPay_activity);
        mIvWeiXinPay = findViewById(R.id.iv_weiXinPay_orderPay_activity);
        mTvPayNum = findViewById(R.id.tv_orderPayNum_orderPay_activity);
        mLlPayBtn = findViewById(R.id.ll_payBtn_orderPay_activity);

        // Start with the picker row visible; the default-address callback switches to the card
        // when the server returns an address.
        mLlAddressBg.setVisibility(View.GONE);
        mLlSelectAddressBg.setVisibility(View.VISIBLE);
        // Built here, before the delivery-type listeners are attached, because those listeners
        // write mTvTitleDialog, which this call assigns.
        initTimeSelectDialog();

        mIvBack.setOnClickListener(v -> {
            OrderPayActivity.this.finish();
        });
        // Counts list entries, not units: two entries with buyCount 3 each still show 2.
        mTvCommNum.setText("共" + orderCommDataList.size() + "件");
        // Doubles are concatenated as they are, so 13.5 shows as ¥13.5 and 13 shows as ¥13.0.
        mTvOrderPayMoney.setText("¥" + commMoney);
        mTvExpressage.setText("¥" + getNearStoreListResponseBean.getDeliveryPrice());
        mTvPayNum.setText("¥" + orderMoney);


        // Home delivery tab. The delivery price is added back only when switching from pickup, so
        // repeated taps on this tab leave the total unchanged. Example: pickup total 13.5 with
        // delivery price 4 becomes 17.5.
        mLlHomeDelivery.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // 配送方式 1 配送 2 上门自提
                if (getCommType != 1) {
                    orderMoney = orderMoney + getNearStoreListResponseBean.getDeliveryPrice(); //订单金额（商品金额+快递费）
                    // A negative total is displayed as ¥0.01; orderMoney itself keeps the negative
                    // value.
                    if (orderMoney < 0) {
                        mTvPayNum.setText("¥0.01");
                    } else {
                        mTvPayNum.setText("¥" + orderMoney);
                    }
                    getCommType = 1;
                }

                mTvExpressage.setText("¥" + getNearStoreListResponseBean.getDeliveryPrice());
                mLlDisTypeBg.setBackground(getDrawable(R.mipmap.distribution_type_left_bg));
                mTvTitleDialog.setText("配送时间");
                mTvTimeTips.setText("配送时间");
                // Shows the known delivery address again, or the picker row when none has been
                // loaded or picked yet.
                if (defaultUserAddressData != null) {
                    mTvAddress.setText(defaultUserAddressData.getDetailAddress());
                    if (defaultUserAddressData.getSex() == 2) {
                        mTvName.setText(defaultUserAddressData.getUserName() + " 女士");
                    } else {
                        mTvName.setText(defaultUserAddressData.getUserName() + " 先生");
                    }
                    mTvPhoneNum.setText(defaultUserAddressData.getPhoneNumber());
                    mLlAddressBg.setVisibility(View.VISIBLE);
                    mLlSelectAddressBg.setVisibility(View.GONE);
                } else {
                    mLlAddressBg.setVisibility(View.GONE);
                    mLlSelectAddressBg.setVisibility(View.VISIBLE);
                }
                // Restores the card's click-to-pick behaviour, which the pickup tab replaces with
                // an empty listener.
                mLlAddressBg.setOnClickListener(v1 -> {
                    Intent intent = new Intent();
                    intent.putExtra("initType", 1);
                    intent.setClass(OrderPayActivity.this, AddressActivity.class);
                    startActivityForResult(intent, 1);
                });
            }
        });
        // Initial card listener; request code 1 is what onActivityResult checks for.
        mLlAddressBg.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("initType", 1);
            intent.setClass(OrderPayActivity.this, AddressActivity.class);
            startActivityForResult(intent, 1);
        });
        // Pickup tab. The delivery price is subtracted only when leaving home delivery, so a
        // second tap does not subtract it twice. Example: 17.5 with delivery price 4 becomes 13.5.
        mLlSelfTake.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // 配送方式 1 配送 2 上门自提
                if (getCommType == 1) {
                    orderMoney = orderMoney - getNearStoreListResponseBean.getDeliveryPrice(); //订单金额（去掉快递费）
                    if (orderMoney < 0) {
                        mTvPayNum.setText("¥0.01");
                    } else {
                        mTvPayNum.setText("¥" + orderMoney);
                    }
                    getCommType = 2;
                }


                mTvExpressage.setText("¥0");
                mTvHomeDelivery.setTextColor(ContextCompat.getColor(OrderPayActivity.this, R.color.green11c855));
                mTvSelfTake.setTextColor(ContextCompat.getColor(OrderPayActivity.this, R.color.green11c855));
                mTvTimeTips.setText("提货时间");
                mTvTitleDialog.setText("提货时间");
                mLlDisTypeBg.setBackground(getDrawable(R.mipmap.distribution_type_right_bg));
                // The store entry is parsed again to show its name in the address slot; name and
                // phone are cleared because they belong to a delivery address.
                GetNearStoreListResponseBean data = JSON.parseObject(SharedPreferenceUtils.getInstance().getString("selectStore"), GetNearStoreListResponseBean.class);

                mTvAddress.setText(data.getName());
                mTvName.setText("");
                mTvPhoneNum.setText("");
                mLlAddressBg.setVisibility(View.VISIBLE);
                mLlSelectAddressBg.setVisibility(View.GONE);
                // Empty listener so tapping the card under pickup does nothing.
                mLlAddressBg.setOnClickListener(v1 -> {
                });
            }
        });
        // The three pay rows act as a single choice: each sets payType to its code and shows the
        // selected icon on itself and the gray ring on the other two.
        mLlAccountBalance.setOnClickListener(v -> {
            payType = 1;
            mIvAccountBalance.setImageResource(R.mipmap.select_green_bg_shop_car_fragment);
            mIvAliPay.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
            mIvWeiXinPay.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
        });
        mLlAliPay.setOnClickListener(v -> {
            payType = 2;
            mIvAccountBalance.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
            mIvAliPay.setImageResource(R.mipmap.select_green_bg_shop_car_fragment);
            mIvWeiXinPay.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
        });
        mLlWeiXinPay.setOnClickListener(v -> {
            payType = 3;
            mIvAccountBalance.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
            mIvAliPay.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
            mIvWeiXinPay.setImageResource(R.mipmap.select_green_bg_shop_car_fragment);
        });
        // All checks happen inside createOrder, so the button itself is always enabled.
        mLlPayBtn.setOnClickListener(v -> {
            createOrder();
        });
        // Opens the address picker with initType 1; the chosen address comes back through
        // onActivityResult.
        mLlSelectAddressBtn.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("initType", 1);
            intent.setClass(OrderPayActivity.this, AddressActivity.class);
            startActivityForResult(intent, 1);
        });
        // Shows the dialog prepared in initTimeSelectDialog.
        mLlTimeBg.setOnClickListener(v -> {
            timeSelectDialog.show();
        });

        // With four or more items, the first four logos are loaded and the rest are not shown. For
        // one to three items the remaining slots are hidden; with zero items the switch matches no
        // case and all four slots stay visible and empty.
        if (orderCommDataList.size() > 3) {
            Glide.with(this).load(orderCommDataList.get(0).getLogo()).into(mIvComm1);
            Glide.with(this).load(orderCommDataList.get(1).getLogo()).into(mIvComm2);
            Glide.with(this).load(orderCommDataList.get(2).getLogo()).into(mIvComm3);
            Glide.with(this).load(orderCommDataList.get(3).getLogo()).into(mIvComm4);
        } else {
            switch (orderCommDataList.size()) {
                case 1:
                    Glide.with(this).load(orderCommDataList.get(0).getLogo()).into(mIvComm1);
                    mIvComm2.setVisibility(View.INVISIBLE);
                    mIvComm3.setVisibility(View.INVISIBLE);
                    mIvComm4.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    Glide.with(this).load(orderCommDataList.get(0).getLogo()).into(mIvComm1);
                    Glide.with(this).load(orderCommDataList.get(1).getLogo()).into(mIvComm2);
                    mIvComm3.setVisibility(View.INVISIBLE);
                    mIvComm4.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    Glide.with(this).load(orderCommDataList.get(0).getLogo()).into(mIvComm1);
                    Glide.with(this).load(orderCommDataList.get(1).getLogo()).into(mIvComm2);
                    Glide.with(this).load(orderCommDataList.get(2).getLogo()).into(mIvComm3);
                    mIvComm4.setVisibility(View.INVISIBLE);
                    break;

            }
        }
    }


    /**
     * Starts two independent requests; neither waits for the other, and their callbacks update the
     * address card and the coupon row.
     */
    @Override
    protected void loadData() {
        //获取默认配送地址
        getDefaultUserAddress();
        //获取优惠券列表
        getUserCouponPage();
    }


    // 选择地址返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a result for request code 1 with result code 1 is used; a cancelled picker returns
        // RESULT_CANCELED (0) and leaves the current address untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            // The picked entry is copied field by field into defaultUserAddressData, creating it
            // when no default address was loaded, so createOrder and the home-delivery tab both
            // read the same object.
            addressData = (UserAddressPagesResponseBean.DataList) data.getSerializableExtra("addressData");
            if (defaultUserAddressData == null) {
                defaultUserAddressData = new GetDefaultUserAddressResponseBean();
            }
            defaultUserAddressData.setId(addressData.getId());
            defaultUserAddressData.setPhoneNumber(addressData.getPhoneNumber());
            defaultUserAddressData.setUserName(addressData.getUserName());
            defaultUserAddressData.setSex(addressData.getSex());
            defaultUserAddressData.setCountry(addressData.getCountry());
            defaultUserAddressData.setProvince(addressData.getProvince());
            defaultUserAddressData.setCity(addressData.getCity());
            defaultUserAddressData.setArea(addressData.getArea());
            defaultUserAddressData.setDetailAddress(addressData.getDetailAddress());
            defaultUserAddressData.setRoomNumber(addressData.getRoomNumber());
            defaultUserAddressData.setDefault(addressData.isDefault());

            // The card is filled with the picked address whatever delivery type is active.
            mTvAddress.setText(defaultUserAddressData.getDetailAddress());
            if (defaultUserAddressData.getSex() == 2) {
                mTvName.setText(defaultUserAddressData.getUserName() + " 女士");
            } else {
                mTvName.setText(defaultUserAddressData.getUserName() + " 先生");
            }
            mTvPhoneNum.setText(defaultUserAddressData.getPhoneNumber());
            mLlAddressBg.setVisibility(View.VISIBLE);
            mLlSelectAddressBg.setVisibility(View.GONE);
        }
    }


    /**
     * 生成订单
     */
    private void createOrder() {
        // Checks run in order: pay method, time slot, then address for delivery only. The first
        // failure shows a toast and returns before anything is sent.
        if (payType == 0) {
            Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectTimePosition == -1) {
            // The tip text is reused so the message names delivery time or pickup time to match
            // the current mode.
            Toast.makeText(this, "请选择" + mTvTimeTips.getText().toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (getCommType == 1 && defaultUserAddressData == null) {
            Toast.makeText(this, "请选择送货地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // The store id comes from the same "selectStore" preference used for the delivery price.
        GetNearStoreListResponseBean storeInfo = JSON.parseObject(SharedPreferenceUtils.getInstance().getString("selectStore"), GetNearStoreListResponseBean.class);

        CreateOrderRequestBean request = new CreateOrderRequestBean();
        request.setStoreId(storeInfo.getId());
        // One order line per cart entry, carrying the cart row id, goods id, count and spec id.
        List<CreateOrderRequestBean.OrderGoodsList> orderGoodsLists = new ArrayList<>();
        for (int i = 0; i < orderCommDataList.size(); i++) {
            CreateOrderRequestBean.OrderGoodsList orderGoodsList = new CreateOrderRequestBean.OrderGoodsList();
            orderGoodsList.setGoodsShopCarId(orderCommDataList.get(i).getId());
            orderGoodsList.setGoodsId(orderCommDataList.get(i).getGoodsId());
            orderGoodsList.setBuyCount(orderCommDataList.get(i).getBuyCount());
            orderGoodsList.setGoodsSpecId(orderCommDataList.get(i).getGoodsSpecId());
            orderGoodsLists.add(orderGoodsList);
        }
        request.setOrderGoodsList(orderGoodsLists);

        request.setPayType(payType); //支付方式：1：余额支付，2：支付宝，3：微信支付,

        //配送方式 1 配送 2 上门自提
        request.setDeliveryType(getCommType);

        String startTime = "";
        String endTime = "";

        // day is today plus date days in yyyy-MM-dd form: date 0 gives today's date, date 1
        // tomorrow's.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, date);
        String day = format.format(calendar.getTime());

        // The hour slot index 0..23 maps to a half-past window; hours below 10 get a leading zero.
        // Example: index 8 gives 08:30:00 to 09:30:00, index 9 gives 09:30:00 to 10:30:00, and
        // index 23 gives 23:30:00 to 00:30:00 of the next day.
        if (selectTimePosition < 10) {
            if (selectTimePosition < 9) {
                startTime = day + " 0" + selectTimePosition + ":30:00";
                endTime = day + " 0" + (selectTimePosition + 1) + ":30:00";
            } else {
                startTime = day + " 0" + selectTimePosition + ":30:00";
                endTime = day + " " + (selectTimePosition + 1) + ":30:00";
            }
        } else {
            startTime = day + " " + selectTimePosition + ":30:00";
            endTime = day + " " + (selectTimePosition + 1) + ":30:00";
        }
        // Without this step slot 23 would end at "24:30:00" on the same day from the branch above;
        // the calendar moves on one more day and the end becomes 00:30:00 of the following date.
        if (selectTimePosition == 23) {
            calendar.add(Calendar.DATE, 1);
            endTime = format.format(calendar.getTime()) + " 00:30:00";
        }
        request.setDeliveryStartTime(startTime);
        request.setDeliveryEndTime(endTime);

        // The server always gets a coupon field, an empty string when no coupon is chosen.
        if (!TextUtils.isEmpty(selectCouponId)) {
            request.setUserCouponId(selectCouponId);
        } else {
            request.setUserCouponId("");
        }
        if (getCommType == 1) {
            //配送方式：配送，需填
            request.setUserAddressId(defaultUserAddressData.getId());
        } else {
            //配送方式：自提，为空
            request.setUserAddressId("");
        }
        // The remark is always sent empty.
        request.setRemark("");

        // The request bean is turned into a request body and posted with the token-carrying
        // client; the observer is built with a progress message shown while the order is created.
        ConvertIntoRequestBody<CreateOrderRequestBean> convert = new ConvertIntoRequestBody<>(request);
        HttpMethods.getHttpMethodsWithToken().createOrder(convert.getRequestBody(), this, new BaseObserver<CreateOrderResponseBean>(this, true, "订单生成中...") {
            @Override
            protected void onHandleSuccess(CreateOrderResponseBean createOrderResponseBean) {
                // The branch follows the pay type the order was made with. Pay type 1 is settled
                // by the server; response status 2 is treated as paid.
                if (request.getPayType() == 1) {
                    //余额支付
                    if (createOrderResponseBean.getStatus() == 2) {
                        Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // payResult 1 marks success and carries the chosen slot text as
                        // deliveryTime; the failure branch sends payResult 2 without a time.
                        // Either way this screen finishes.
                        Intent intent = new Intent();
                        intent.putExtra("deliveryTime", mTvTime.getText().toString());
                        intent.putExtra("payResult", 1);
                        intent.setClass(OrderPayActivity.this, PayResultActivity.class);
                        startActivity(intent);
                        OrderPayActivity.this.finish();
                    } else {
                        Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("payResult", 2);
                        intent.setClass(OrderPayActivity.this, PayResultActivity.class);
                        startActivity(intent);
                        OrderPayActivity.this.finish();
                    }
                } else if (request.getPayType() == 2) {
                    //支付宝支付
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask aliPay = new PayTask(OrderPayActivity.this);
                            Map<String, String> result = aliPay.payV2(createOrderResponseBean.getAliPayData(), true);
                            Log.i("OrderPayActivity", result.toString());
                            Message msg = new Message();
                            // The what code lets handleMessage pick the Alipay branch.
                            msg.what = SDK_PAY_ALIPAY;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else if (request.getPayType() == 3) {
                    //微信支付
                    // 将该app注册到微信
                    // 微信开放平台申请得到的 APPID
                    String APP_ID = "YOUR_WECHAT_APP_ID";
                    // The same id is used to create the API object, to register the app and to
                    // fill appId on the request below.
                    IWXAPI api = WXAPIFactory.createWXAPI(OrderPayActivity.this, APP_ID);
                    api.registerApp(APP_ID);

                    //调起微信支付
                    PayReq request = new PayReq();
                    request.appId = APP_ID;
                    request.partnerId = createOrderResponseBean.getWeChatPayData().getPartnerid();
                    request.prepayId = createOrderResponseBean.getWeChatPayData().getPrepayid();
                    // "Sign=WXPay" is the fixed package value WeChat app payment expects; the
                    // other fields come from the server's WeChat pay data.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = createOrderResponseBean.getWeChatPayData().getNoncestr();
                    request.timeStamp = createOrderResponseBean.getWeChatPayData().getTimestamp();
                    request.sign = createOrderResponseBean.getWeChatPayData().getSign();
                    request.extData = "app data";

                    // The WeChat result does not come back to this activity, so the slot text and
                    // this activity's name are saved in preferences before the request is sent;
                    // nothing in this class reads them back.
                    SharedPreferenceUtils.getInstance().putString("wxPayTvTime", mTvTime.getText().toString());
                    SharedPreferenceUtils.getInstance().putString("wxPayActivity", "OrderPayActivity");
                    api.sendReq(request);
                }
            }

            // Network errors leave the screen as it is; no message is shown here.
            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * Message code for the Alipay result sent from the pay thread.
     */
    private static final int SDK_PAY_ALIPAY = 1;
    /**
     * Created with no Looper argument while the activity is constructed, so it is bound to the
     * main thread and handleMessage can touch views.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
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
                        Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("deliveryTime", mTvTime.getText().toString());
                        intent.putExtra("payResult", 1);
                        intent.setClass(OrderPayActivity.this, PayResultActivity.class);
                        startActivity(intent);
                        OrderPayActivity.this.finish();
                    } else {
                        Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("payResult", 2);
                        intent.setClass(OrderPayActivity.this, PayResultActivity.class);
                        startActivity(intent);
                        OrderPayActivity.this.finish();
                    }
                    break;
            }
        }
    };

    /**
     * 获取默认配送地址
     */
    private void getDefaultUserAddress() {
        // On success the server's address replaces defaultUserAddressData and the card is shown; a
        // reply that arrives after the user picked an address replaces that pick. Both error
        // callbacks fall back to the picker row.
        HttpMethods.getHttpMethodsWithToken().getDefaultUserAddress(OrderPayActivity.this, new BaseObserver<GetDefaultUserAddressResponseBean>(OrderPayActivity.this) {
            @Override
            protected void onHandleSuccess(GetDefaultUserAddressResponseBean getDefaultUserAddressResponseBean) {
                defaultUserAddressData = getDefaultUserAddressResponseBean;
                mTvAddress.setText(getDefaultUserAddressResponseBean.getDetailAddress());
                if (getDefaultUserAddressResponseBean.getSex() == 2) {
                    mTvName.setText(getDefaultUserAddressResponseBean.getUserName() + " 女士");
                } else {
                    mTvName.setText(getDefaultUserAddressResponseBean.getUserName() + " 先生");
                }
                mTvPhoneNum.setText(getDefaultUserAddressResponseBean.getPhoneNumber());
                mLlAddressBg.setVisibility(View.VISIBLE);
                mLlSelectAddressBg.setVisibility(View.GONE);
            }

            @Override
            protected void onRequestError(Throwable e) {
                mLlAddressBg.setVisibility(View.GONE);
                mLlSelectAddressBg.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onHandleError(String errorMsg) {
                super.onHandleError(errorMsg);
                mLlAddressBg.setVisibility(View.GONE);
                mLlSelectAddressBg.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取会员优惠券列表
     */
    private void getUserCouponPage() {
        // Fetches a single page of up to 100 coupons; more than that are not loaded.
        UserCouponPageRequestBean requestBean = new UserCouponPageRequestBean();
        requestBean.setPageIndex(1);
        requestBean.setPageSize(100);
        ConvertIntoRequestBody<UserCouponPageRequestBean> convert = new ConvertIntoRequestBody<>(requestBean);
        HttpMethods.getHttpMethodsWithToken().userCouponPage(convert.getRequestBody(), OrderPayActivity.this, new BaseObserver<UserCouponPageResponseBean>(OrderPayActivity.this) {
            @Override
            protected void onHandleSuccess(UserCouponPageResponseBean userCouponPageResponseBean) {
                // A non-empty list sets the count text, builds the coupon dialog and binds the row
                // to open it; an empty or missing list makes the row show a toast instead.
                if (userCouponPageResponseBean.getList() != null && userCouponPageResponseBean.getList().size() > 0) {
                    mTvCouponNum.setText(userCouponPageResponseBean.getList().size() + "张可用优惠券");
                    mTvCouponNum.setTextColor(ContextCompat.getColor(OrderPayActivity.this, R.color.green11c855));
                    initCouponSelectDialog(userCouponPageResponseBean.getList());
                    mLlSelectCouponBtn.setOnClickListener(v -> {
                        couponSelectDialog.show();
                    });

                } else {
                    mTvCouponNum.setText("暂无优惠券可用");
                    mTvCouponNum.setTextColor(ContextCompat.getColor(OrderPayActivity.this, R.color.graycccccc));
                    mLlSelectCouponBtn.setOnClickListener(v -> {
                        Toast.makeText(OrderPayActivity.this, "暂无优惠券可用", Toast.LENGTH_SHORT).show();
                    });
                }
            }

            // On a network error the coupon row keeps its layout text and gets no listener.
            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * 选择配送时间、提货时间Dialog
     */
    private void initTimeSelectDialog() {
        // Builds the bottom time dialog once; the today and tomorrow buttons only change date, so
        // a chosen slot is kept when switching days.
        timeSelectDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(OrderPayActivity.this).inflate(
                R.layout.dialog_time_select_order_pay_activity, null);

        mTvTitleDialog = root.findViewById(R.id.tv_title_selectTime_dialog);
        mIvCloseDialog = root.findViewById(R.id.iv_close_selectTime_dialog);
        mLlTodayBtn = root.findViewById(R.id.ll_today_timeSelect_dialog);
        mLlTomorrowBtn = root.findViewById(R.id.ll_tomorrow_timeSelect_dialog);
        mLvDialog = root.findViewById(R.id.lv_timeSelect_dialog);

        // Builds 24 labels with the same half-past scheme as createOrder, so a label's list
        // position equals its start hour. Example: position 8 gives "08:30 ~ 09:30", position 9
        // gives "09:30 ~ 10:30" and position 23 gives "23:30 ~ 24:30".
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                if (i < 9) {
                    list.add("0" + i + ":30 ~ 0" + (i + 1) + ":30");
                } else {
                    list.add("0" + i + ":30 ~ " + (i + 1) + ":30");
                }
            } else {
                list.add(i + ":30 ~ " + (i + 1) + ":30");
            }
        }

        // The adapter reports the tapped position and its label; the position drives the request
        // times and the label is what the result screen receives as deliveryTime.
        SelectTimeDialogLvAdapter selectTimeDialogLvAdapter = new SelectTimeDialogLvAdapter(OrderPayActivity.this, list, (position1, timeRanges) -> {
            selectTimePosition = position1;
            mTvTime.setText(timeRanges);
            timeSelectDialog.dismiss();
        });
        mLvDialog.setAdapter(selectTimeDialogLvAdapter);

        mIvCloseDialog.setOnClickListener(v -> {
            timeSelectDialog.dismiss();
        });

        // Only date and the two button backgrounds change; the slot list itself is the same for
        // both days.
        mLlTomorrowBtn.setOnClickListener(v -> {
            //切换到明天
            date = 1;

            mLlTodayBtn.setBackground(ContextCompat.getDrawable(OrderPayActivity.this, R.color.whitesmoke));
            mLlTomorrowBtn.setBackground(ContextCompat.getDrawable(OrderPayActivity.this, R.color.white));
        });
        mLlTodayBtn.setOnClickListener(v -> {
            date = 0;

            mLlTodayBtn.setBackground(ContextCompat.getDrawable(OrderPayActivity.this, R.color.white));
            mLlTomorrowBtn.setBackground(ContextCompat.getDrawable(OrderPayActivity.this, R.color.whitesmoke));
        });

        timeSelectDialog.setContentView(root);

        // Docks the dialog at the bottom at full screen width. measure(0, 0) passes an unspecified
        // spec, so the height is the content's natural height; alpha 0.9 makes it slightly
        // see-through.
        Window window = timeSelectDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;

        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 0.9f;
        window.setAttributes(lp);
    }

    /**
     * 优惠券选择弹窗
     */
    final void initCouponSelectDialog(List<UserCouponPageResponseBean.DataList> list) {
        // Builds the coupon dialog for the fetched list and wires coupon picks and the no-coupon
        // button to the running total.
        couponSelectDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(OrderPayActivity.this).inflate(
                R.layout.dialog_coupon_select_order_pay_activity, null);
        mIvCloseCouponSelectDialog = root.findViewById(R.id.iv_close_couponSelect_dialog);
        mLvCouponSelectDialog = root.findViewById(R.id.lv_couponSelect_dialog);
        mLlNoUseCouponBtn = root.findViewById(R.id.ll_nonuseCouponBtn_couponSelect_dialog);

        mIvCloseCouponSelectDialog.setOnClickListener(v -> {
            couponSelectDialog.dismiss();
        });

        SelectCouponDialogLvAdapter selectCouponDialogLvAdapter = new SelectCouponDialogLvAdapter(OrderPayActivity.this, list, userCouponItem -> {
            // Only one coupon counts at a time: the new discount is subtracted and the previous
            // one added back. Example: 17.5 with a 2 coupon already applied is 15.5; picking a 5
            // coupon gives 15.5 - 5 + 2 = 12.5.
            orderMoney = orderMoney - userCouponItem.getDiscountPrice() + selectCouponNum;
            if (orderMoney < 0) {
                mTvPayNum.setText("¥0.01");
            } else {
                mTvPayNum.setText("¥" + orderMoney);
            }

            // Shown as minus sign, discount, then yuan sign, e.g. "-5.0¥".
            mTvCouponNum.setText("-" + userCouponItem.getDiscountPrice() + "¥");
            mTvCouponNum.setTextColor(ContextCompat.getColor(OrderPayActivity.this, R.color.green11c855));
            selectCouponId = userCouponItem.getId();
            selectCouponNum = userCouponItem.getDiscountPrice();
            couponSelectDialog.dismiss();
        });
        mLvCouponSelectDialog.setAdapter(selectCouponDialogLvAdapter);

        // Adds the discount back only when a coupon was chosen, then clears the selection to an
        // empty id and zero discount and tells the adapter to clear its mark. The count text is
        // restored from the list size.
        mLlNoUseCouponBtn.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(selectCouponId)) {
                orderMoney = orderMoney + selectCouponNum;
                mTvPayNum.setText("¥" + orderMoney);
            }
            mTvCouponNum.setText(list.size() + "张可用优惠券");
            selectCouponNum = 0;
            selectCouponId = "";
            selectCouponDialogLvAdapter.noUseCoupon();
            couponSelectDialog.dismiss();
        });


        couponSelectDialog.setContentView(root);

        // Same bottom, full-width, measured-height window setup as the time dialog.
        Window window = couponSelectDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 0.9f;
        window.setAttributes(lp);
    }
}
