/*
 * Shows the orders returned for status 4. It loads up to 1000 of them in one request and repeats
 * the request on load, on resume and whenever the fragment becomes visible. Each response replaces
 * the list adapter.
 */
package com.talvirix.zhaoxianwang.ui.mine.fragment;

import android.view.View;
import android.widget.ListView;

import com.talvirix.framework.base.BaseFragment;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.adapter.AllOrderActivityFragmentListLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

public class InTheDeliveryOrderFragment extends BaseFragment {
    private ListView mLv;

    @Override
    protected void initView(View view) {
        // The list is looked up once here, and each later response sets a new adapter on it.
        mLv = view.findViewById(R.id.lv_inTheDeliveryOrder_fragment);
    }

    @Override
    protected void loadData() {
        userOrderPages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and unhide each issue a new request without checking for one in flight, so the
        // last response to arrive sets the list.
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
        // Status 4 selects this list's orders, and page 1 with size 1000 means no further pages
        // are fetched.
        requestBody.setStatus(4);
        requestBody.setPageIndex(1);
        requestBody.setPageSize(1000);
        ConvertIntoRequestBody<UserOrderPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(requestBody);
        HttpMethods.getHttpMethodsWithToken().userOrderPages(convertIntoRequestBody.getRequestBody(), getContext(), new BaseObserver<UserOrderPagesResponseBean>(getContext(),true,"加载中...") {
            @Override
            protected void onHandleSuccess(UserOrderPagesResponseBean userOrderPagesResponseBean) {
                // Passes this fragment to the three-argument adapter constructor but registers no
                // pay callback, unlike the all-orders list.
                AllOrderActivityFragmentListLvAdapter allOrderActivityFragmentListLvAdapter = new AllOrderActivityFragmentListLvAdapter(getContext(), userOrderPagesResponseBean.getList(),InTheDeliveryOrderFragment.this);
                mLv.setAdapter(allOrderActivityFragmentListLvAdapter);
            }

            // An empty error handler leaves the previous adapter and its rows in place.
            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_in_the_delivery_order;
    }
}
