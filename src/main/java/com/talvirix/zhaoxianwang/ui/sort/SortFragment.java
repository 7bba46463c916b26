/*
 * Shows the goods category list fetched from the server, and opens the search screen when the
 * search bar is tapped. initView binds the list and the search bar and sets the click handler.
 * loadData then sends one category request and, on success, attaches an adapter built from the
 * returned list to the ListView.
 */
package com.talvirix.zhaoxianwang.ui.sort;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvirix.framework.base.BaseFragment;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GoodsClassPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GoodsClassPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.sort.activity.SeekActivity;
import com.talvirix.zhaoxianwang.ui.sort.adapter.SortFragmentLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

public class SortFragment extends BaseFragment {
    private ListView mLv;
    private LinearLayout mLlSeekBg;

    private SortFragmentLvAdapter lvAdapter;

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_sort;
    }

    @Override
    protected void initView(View view) {
        mLv= view.findViewById(R.id.lv_sort_fragment);
        mLlSeekBg= view.findViewById(R.id.ll_seekBg_sort_fragment);

        // Each tap starts a new SeekActivity; the result is not awaited.
        mLlSeekBg.setOnClickListener((v) -> {
            Intent intent= new Intent();
            intent.setClass(getContext(), SeekActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void loadData() {
        GoodsClassPagesRequestBean goodsClassPagesRequestBean= new GoodsClassPagesRequestBean();
        goodsClassPagesRequestBean.setName("");
        goodsClassPagesRequestBean.setPageIndex(1);
        // Only this single request is made, so no more than one page of up to 100 categories is
        // shown.
        goodsClassPagesRequestBean.setPageSize(100);
        ConvertIntoRequestBody<GoodsClassPagesRequestBean> convertIntoRequestBody= new ConvertIntoRequestBody(goodsClassPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().goodsClassPages(convertIntoRequestBody.getRequestBody(), getContext(), new BaseObserver<GoodsClassPagesResponseBean>(getContext()) {
            @Override
            protected void onHandleSuccess(GoodsClassPagesResponseBean bean) {
                // A new adapter replaces the old one on every successful load rather than
                // appending to it.
                lvAdapter= new SortFragmentLvAdapter(getContext(),bean.getList());
                mLv.setAdapter(lvAdapter);
            }

            // On failure nothing is shown or retried, and the list keeps whatever adapter it had
            // before.
            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }
}
