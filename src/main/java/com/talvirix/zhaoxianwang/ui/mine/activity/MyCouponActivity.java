/*
 * Lists the user's coupons and links to a separate coupon history screen. initView sets up the
 * title bar with a back icon that closes the screen and a right-hand text action that starts
 * CouponHistoryActivity. loadData fetches the first page of coupons through the token-carrying
 * HTTP helper. It binds a non-empty result to a new adapter and otherwise shows a toast.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.UserCouponPageRequestBean;
import com.talvirix.zhaoxianwang.bean.UserCouponPageResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.adapter.MyCouponActivityLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

public class MyCouponActivity extends BaseActivity {
    private TitleBar titleBar;
    private ListView mLv;
    /**
     * Replaced on each successful non-empty load; null until then.
     */
    private MyCouponActivityLvAdapter lvAdapter;
    @Override
    protected int setLayoutRes() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView() {
        mLv = findViewById(R.id.lv_myCoupon_activity);
        titleBar = new TitleBar(this);
        titleBar.setTitleText("我的优惠券");
        titleBar.setLeftIcoListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        // The right-hand title action opens the history screen on top of this one without
        // finishing it, so going back returns here.
        titleBar.setTitleRight("历史优惠券");
        titleBar.setTitleRightColor(R.color.gray666666);
        titleBar.setTitleRightListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(MyCouponActivity.this, CouponHistoryActivity.class);
                        startActivity(intent);
                    }
                }
        );
    }

    @Override
    protected void loadData() {
        UserCouponPageRequestBean userCouponPageRequestBean = new UserCouponPageRequestBean();
        // Page size 100 and page index 1 make a single request; nothing here fetches later pages.
        userCouponPageRequestBean.setPageSize(100);
        userCouponPageRequestBean.setPageIndex(1);
        ConvertIntoRequestBody<UserCouponPageRequestBean> requestBody = new ConvertIntoRequestBody<>(userCouponPageRequestBean);
        HttpMethods.getHttpMethodsWithToken().userCouponPage(requestBody.getRequestBody(), this, new BaseObserver<UserCouponPageResponseBean>(this) {
            @Override
            protected void onHandleSuccess(UserCouponPageResponseBean data) {
                // Both a null list and an empty one fall to the toast branch, and on the first
                // load the ListView is left without an adapter.
                if (data.getList() != null && data.getList().size() > 0){
                    lvAdapter = new MyCouponActivityLvAdapter(MyCouponActivity.this, data.getList());
                    mLv.setAdapter(lvAdapter);
                }else{
                    Toast.makeText(MyCouponActivity.this, "暂无优惠券", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }
}
