/*
 * Builds a first-page request for the coupon history in loadData and sends it as JSON through
 * HttpMethods.getHttpMethodsWithToken(). On reply it either sets a new adapter on the list or
 * shows a toast saying there is no history. initView only finds the list and wires the back icon.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.UserCouponHistoryPageRequestBean;
import com.talvirix.zhaoxianwang.bean.UserCouponHistoryPageResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.adapter.CouponHistoryActivityLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

/**
 * Lists the user's used and expired coupons, opened from MyCouponActivity's "历史优惠券".
 */
public class CouponHistoryActivity extends BaseActivity {
    private TitleBar titleBar;
    private ListView mLv;
    private CouponHistoryActivityLvAdapter lvAdapter;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_coupon_history;
    }

    /**
     * No data is requested here; the list has no adapter until the reply in loadData arrives.
     */
    @Override
    protected void initView() {
        mLv = findViewById(R.id.lv_couponHistory_activity);
        titleBar = new TitleBar(this);
        titleBar.setTitleText("历史优惠券");
        titleBar.setLeftIcoListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    /**
     * Only page 1 with 100 entries is fetched, as MyCouponActivity does.
     */
    @Override
    protected void loadData() {
        UserCouponHistoryPageRequestBean userCouponHistoryPageRequestBean = new UserCouponHistoryPageRequestBean();
        // Entries past the hundredth are never requested, because nothing here asks for page 2 or
        // listens for scrolling.
        userCouponHistoryPageRequestBean.setPageSize(100);
        userCouponHistoryPageRequestBean.setPageIndex(1);
        ConvertIntoRequestBody<UserCouponHistoryPageRequestBean> requestBody = new ConvertIntoRequestBody<>(userCouponHistoryPageRequestBean);
        HttpMethods.getHttpMethodsWithToken().userCouponHistoryPage(requestBody.getRequestBody(), this, new BaseObserver<UserCouponHistoryPageResponseBean>(this) {
            @Override
            protected void onHandleSuccess(UserCouponHistoryPageResponseBean data) {
                // A null reply, a null list and an empty list all end in the same toast; the list
                // then has no adapter and shows nothing.
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    // The adapter is built from the reply's list, so the rows appear in the order
                    // the server sent them.
                    lvAdapter = new CouponHistoryActivityLvAdapter(CouponHistoryActivity.this, data.getList());
                    mLv.setAdapter(lvAdapter);
                } else {
                    Toast.makeText(CouponHistoryActivity.this, "暂无历史优惠券", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }
}
