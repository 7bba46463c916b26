/*
 * Lists the goods of one category chosen elsewhere, loading them page by page as the user scrolls.
 * The category id and title come from the launching Intent. loadData fetches the first page, and
 * each load-more advances the shared page counter and calls the same request method. The response
 * callback decides whether to build the adapter or append to it. Every outcome closes the
 * load-more and refresh indicators so the layout can accept the next gesture.
 */
package com.talvirix.zhaoxianwang.ui.home.activity;

import android.annotation.SuppressLint;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.CategoryGoodsPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.CategoryGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.home.adapter.HomeTypeActivityRvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

public class HomeTypeActivity extends BaseActivity {


    private TitleBar titleBar;
    private SmartRefreshLayout mSrl;
    private RecyclerView mRv;

    private HomeTypeActivityRvAdapter rvAdapter;
    /**
     * Read from the "sortId" Intent extra and sent as the goods class id on every request; a
     * missing extra yields null.
     */
    private String sortId;
    /**
     * Page to request next; it starts at 1 and is moved by load-more and by the failure callbacks.
     */
    private int page = 1;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_home_type;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        sortId = getIntent().getStringExtra("sortId");
        titleBar = new TitleBar(this);
        titleBar.setTitleText(getIntent().getStringExtra("sortName"));
        titleBar.setLeftIcoListener(view -> finish());

        mSrl = findViewById(R.id.srl_homeType_activity);
        mRv = findViewById(R.id.rv_homeType_activity);

        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Pull-down refresh is switched off, so the list only grows through load-more, and
        // onRefresh merely closes the indicators.
        mSrl.setEnableRefresh(false);
        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and stepped back if it fails; an empty
                // page is skipped by the next load-more.
                page = page + 1;
                categoryGoodsPages(sortId, "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }
        });
    }

    @Override
    protected void loadData() {
        categoryGoodsPages(sortId, "");
    }

    /**
     * Both callers pass an empty category id, so only the class id narrows the results; each
     * request asks for 30 goods at the current page.
     */
    private void categoryGoodsPages(String classId, String categoryId) {
        CategoryGoodsPagesRequestBean categoryGoodsPagesRequestBean = new CategoryGoodsPagesRequestBean();
        categoryGoodsPagesRequestBean.setGoodsCategoryId(categoryId);
        categoryGoodsPagesRequestBean.setGoodsClassId(classId);
        categoryGoodsPagesRequestBean.setPageIndex(page);
        categoryGoodsPagesRequestBean.setPageSize(30);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody<>(categoryGoodsPagesRequestBean);

        HttpMethods.getHttpMethodsWithToken().categoryGoodsPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<CategoryGoodsPagesResponseBean>(this) {
            @Override
            protected void onHandleSuccess(CategoryGoodsPagesResponseBean bean) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    // Page 1, or the first page with goods after an empty one, builds a new
                    // adapter; later pages append to it.
                    if (page == 1 || rvAdapter == null) {
                        rvAdapter = new HomeTypeActivityRvAdapter(HomeTypeActivity.this, bean.getList());
                        mRv.setAdapter(rvAdapter);
                    } else {
                        rvAdapter.addView(bean.getList());
                    }
                } else {
                    // A null or empty list shows the end-of-data toast and keeps any existing
                    // adapter and its rows.
                    Toast.makeText(HomeTypeActivity.this, "已无法加载更多！", Toast.LENGTH_SHORT).show();
                }

                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            protected void onRequestError(Throwable e) {
                // A transport failure shows no toast here; it only reverts the page and releases
                // the indicators.
                page = page - 1;
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            protected void onHandleError(String message) {
                // The base handling of the server-reported error runs first, then the page is
                // reverted the same way as for a transport failure.
                super.onHandleError(message);
                page = page - 1;
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }
        });
    }
}
