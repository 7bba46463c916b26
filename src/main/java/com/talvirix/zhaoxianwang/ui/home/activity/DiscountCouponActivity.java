/*
 * Shows one page of coupons in a list and lets the user claim one. loadData posts a single
 * coupon-page query through the token-bearing HTTP client. When the reply has entries, it builds
 * the list adapter around them and also hands the adapter this activity, which exposes
 * receiveCoupon for claiming a coupon by id. Both requests report through BaseObserver callbacks,
 * and failures end in a short toast.
 */
package com.talvirix.zhaoxianwang.ui.home.activity;

import android.widget.ListView;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.CouponPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.CouponPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.ReceiveCouponRequestBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.home.adapter.DiscountCouponActivityLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

public class DiscountCouponActivity extends BaseActivity {

    private TitleBar titleBar;
    private ListView mLv;

    private DiscountCouponActivityLvAdapter lvAdapter;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_discount_coupon;
    }

    @Override
    protected void initView() {
        titleBar = new TitleBar(this);
        titleBar.setTitleText("大牌领券");
        titleBar.setLeftIcoListener(view -> finish());

        mLv = findViewById(R.id.lv_discountCoupon_activity);
    }

    @Override
    protected void loadData() {
        // Only the first page of ten coupons is requested, with status 0, type 0 and an empty name
        // filter; nothing here asks for later pages.
        CouponPagesRequestBean couponPagesRequestBean = new CouponPagesRequestBean();
        couponPagesRequestBean.setCouponStatus(0);
        couponPagesRequestBean.setCouponType(0);
        couponPagesRequestBean.setName("");
        couponPagesRequestBean.setPageIndex(1);
        couponPagesRequestBean.setPageSize(10);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody<>(couponPagesRequestBean);

        HttpMethods.getHttpMethodsWithToken().couponPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<CouponPagesResponseBean>(this) {
            @Override
            protected void onHandleSuccess(CouponPagesResponseBean bean) {
                // A null or empty list leaves the ListView without an adapter and shows no
                // message, so the screen stays blank.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    lvAdapter = new DiscountCouponActivityLvAdapter(DiscountCouponActivity.this,
                            bean.getList(), DiscountCouponActivity.this);
                    mLv.setAdapter(lvAdapter);
                }
            }

            @Override
            protected void onRequestError(Throwable e) {
                Toast.makeText(DiscountCouponActivity.this, "加载失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the coupon id as the only field of the request body; the coupon list is not reloaded
     * here after a claim.
     */
    public void receiveCoupon(String couponId) {
        ReceiveCouponRequestBean receiveCouponRequestBean = new ReceiveCouponRequestBean();
        receiveCouponRequestBean.setId(couponId);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody<>(receiveCouponRequestBean);

        HttpMethods.getHttpMethodsWithToken().receiveCoupon(
                convertIntoRequestBody.getRequestBody(), this, new BaseObserver<Boolean>(this) {
                    @Override
                    protected void onHandleSuccess(Boolean aBoolean) {
                        // A false result shows nothing, so only a true reply confirms the claim to
                        // the user.
                        if (aBoolean) {
                            Toast.makeText(DiscountCouponActivity.this, "领取成功！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onRequestError(Throwable e) {
                        Toast.makeText(DiscountCouponActivity.this, "领取失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onHandleError(String message) {
                        Toast.makeText(DiscountCouponActivity.this, message + " ", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
