/*
 * Shows the user's orders with status 5 in a list and reloads them on first load, on every resume
 * and whenever the fragment is shown again. Each successful response builds a new adapter. Unlike
 * the pay screen, the adapter gets neither the fragment nor a callback.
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

/**
 * 待评论订单界面
 */
public class WaitForCommentOrderFragment extends BaseFragment {

    private ListView mLv;

    @Override
    protected void initView(View view) {
        mLv = view.findViewById(R.id.lv_waitForCommentOrder_fragment);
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

        // Only a change to visible reloads; hiding does nothing.
        if(!hidden) {
            userOrderPages();
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_wait_for_comment_order;
    }

    public void userOrderPages() {
        UserOrderPagesRequestBean bean = new UserOrderPagesRequestBean();
        // Status 5 selects this screen's orders; page 1 with size 1000 loads up to 1000 of them in
        // one request.
        bean.setStatus(5);
        bean.setPageIndex(1);
        bean.setPageSize(1000);

        ConvertIntoRequestBody<UserOrderPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(bean);

        HttpMethods.getHttpMethodsWithToken().userOrderPages(convertIntoRequestBody.getRequestBody(),
                getContext(), new BaseObserver<UserOrderPagesResponseBean>(getContext(), true, "加载中...") {
                    @Override
                    protected void onHandleSuccess(UserOrderPagesResponseBean userOrderPagesResponseBean) {

                        // Uses the two-argument constructor with no fragment and no callback, so
                        // only the list display is set up.
                        AllOrderActivityFragmentListLvAdapter adapter = new AllOrderActivityFragmentListLvAdapter(WaitForCommentOrderFragment.this.getContext(),
                                userOrderPagesResponseBean.getList());
                        mLv.setAdapter(adapter);
                    }

                    // A failed load leaves the previous list in place.
                    @Override
                    protected void onRequestError(Throwable e) {

                    }
                });
    }

}
