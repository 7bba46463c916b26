/*
 * Shows, read-only, the orders returned for status 2. They come from one request of up to 1000
 * rows, which is made again on load, on resume and whenever the fragment becomes visible. Each
 * response replaces the list adapter.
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

public class ForTheShippingOrderFragment extends BaseFragment {

    private ListView mLv;

    @Override
    protected void initView(View view) {
        // The list is looked up once here, and every response sets a new adapter on it.
        mLv = view.findViewById(R.id.lv_forTheShippingOrder_fragment);
    }

    @Override
    protected void loadData() {
        userOrderPages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and unhide each trigger a fresh request with no de-duplication, so responses can
        // overlap and the last one to arrive wins.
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
        // The status value is the only field that differs from the other order lists, which also
        // ask for page 1 with size 1000.
        requestBody.setStatus(2);
        requestBody.setPageIndex(1);
        requestBody.setPageSize(1000);
        ConvertIntoRequestBody<UserOrderPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(requestBody);
        HttpMethods.getHttpMethodsWithToken().userOrderPages(convertIntoRequestBody.getRequestBody(), getContext(), new BaseObserver<UserOrderPagesResponseBean>(getContext(),true,"加载中...") {
            @Override
            protected void onHandleSuccess(UserOrderPagesResponseBean userOrderPagesResponseBean) {
                // Uses the two-argument adapter constructor with no fragment and registers no pay
                // callback, unlike the all-orders list.
                AllOrderActivityFragmentListLvAdapter allOrderActivityFragmentListLvAdapter = new AllOrderActivityFragmentListLvAdapter(getContext(), userOrderPagesResponseBean.getList());
                mLv.setAdapter(allOrderActivityFragmentListLvAdapter);
            }

            // An empty error handler keeps the previous adapter, so a failed refresh leaves the
            // old list on screen.
            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_for_the_shipping_order;
    }
}
