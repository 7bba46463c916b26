/*
 * Shows the goods of one class passed in by intent: a left ListView of its subcategories, headed
 * by a "全部" entry, and a right RecyclerView of goods that loads 30 per page. loadData starts both
 * requests: the category list, and page 1 of goods for the whole class. Picking a category resets
 * page to 1 and reloads, which builds a new goods adapter. Pulling up to load more raises page and
 * appends through addView. The page field is shared by the load-more listener, the category click
 * handler and the response callbacks, which step it back when a request fails.
 */
package com.talvirix.zhaoxianwang.ui.sort.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ListView;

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
import com.talvirix.zhaoxianwang.bean.GoodsCategoryPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GoodsCategoryPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.sort.adapter.SortActivityLvAdapter;
import com.talvirix.zhaoxianwang.ui.sort.adapter.SortActivityRvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends BaseActivity {
    private TitleBar titleBar;

    ListView mLv;
    private RecyclerView mRv;

    /**
     * Position in the left list of the last picked category. It is handed to the list adapter only
     * when that adapter is built, so it starts at 0, the "全部" entry.
     */
    int selectIndex = 0;
    /**
     * Last picked category, null until the first pick. Load more sends its class id and category
     * id, or sortId with an empty category id while it is null.
     */
    GoodsCategoryPagesResponseBean.DataList selectData;

    SortActivityLvAdapter lvAdapter;
    private SortActivityRvAdapter rvAdapter;

    private SmartRefreshLayout mSrl;

    /**
     * Goods class id from the "sortId" intent extra. It is used by both requests and set as the
     * class id of the "全部" entry.
     */
    String sortId;

    /**
     * One-based page index of the goods list, sent as pageIndex. When it is 1, the next success
     * replaces the adapter rather than appending.
     */
    int page = 1;

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        sortId = getIntent().getStringExtra("sortId");
        mLv = findViewById(R.id.lv_sort_activity);
        mRv = findViewById(R.id.rv_sort_activity);
        mSrl = findViewById(R.id.srl_sort_activity);

        List<GoodsCategoryPagesResponseBean.DataList> mDatas = new ArrayList<>();
        // Rows are stacked vertically, and setHasFixedSize tells RecyclerView that its own size
        // does not change with its contents.
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Pull-down refresh is off, so only load more drives paging.
        mSrl.setEnableRefresh(false);
        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request and stepped back if it fails;
                // categoryGoodsPages reads it to pick the page index and to choose between a new
                // adapter (page 1) and appending.
                page++;
                // With no pick yet, this sends the same class-wide request as loadData, for
                // example page 2 of sortId with an empty category id.
                if (selectData != null) {
                    categoryGoodsPages(selectData.getGoodsClassId(), selectData.getId());
                } else {
                    categoryGoodsPages(sortId, "");
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Kept for the listener interface; with refresh disabled it only closes any open
                // indicator.
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }
        });

        titleBar = new TitleBar(this);
        // The title comes from the "sortName" extra, and the left icon closes the screen.
        titleBar.setTitleText(getIntent().getStringExtra("sortName"));
        titleBar.setLeftIcoListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_sort;
    }

    @Override
    protected void loadData() {
        // The two requests run independently, so the goods for the whole class do not wait for the
        // category list.
        goodsCategoryPages();
        categoryGoodsPages(sortId, "");
    }

    private void goodsCategoryPages() {
        GoodsCategoryPagesRequestBean bean = new GoodsCategoryPagesRequestBean();
        bean.setName("");
        bean.setGoodsClassId(sortId);
        bean.setPageIndex(1);
        // One request of up to 1000 categories fills the whole left list; there is no paging here.
        bean.setPageSize(1000);
        ConvertIntoRequestBody<GoodsCategoryPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(bean);
        HttpMethods.getHttpMethodsWithToken()
                .goodsCategoryPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<GoodsCategoryPagesResponseBean>(this) {
                    @Override
                    protected void onHandleSuccess(GoodsCategoryPagesResponseBean goodsCategoryPagesResponseBean) {
                        List<GoodsCategoryPagesResponseBean.DataList> dataLists = new ArrayList<>();
                        // 首项"全部"：分类id为空，表示不限子分类
                        GoodsCategoryPagesResponseBean.DataList allTag = new GoodsCategoryPagesResponseBean.DataList();
                        allTag.setId("");
                        allTag.setGoodsClassId(sortId);
                        allTag.setName("全部");
                        dataLists.add(allTag);
                        // Server categories follow the "全部" entry, so server item i shows at list
                        // position i + 1.
                        for (int i = 0; i < goodsCategoryPagesResponseBean.getList().size(); i++) {
                            dataLists.add(goodsCategoryPagesResponseBean.getList().get(i));
                        }
                        // A pick resets page to 1 before requesting, so the response builds a
                        // fresh goods adapter instead of appending to the previous category's
                        // list.
                        lvAdapter = new SortActivityLvAdapter(SortActivity.this, dataLists, (data, position) -> {
                            page = 1;
                            selectData = data;
                            selectIndex = position;
                            categoryGoodsPages(data.getGoodsClassId(), data.getId());
                        }, selectIndex);
                        mLv.setAdapter(lvAdapter);
                    }

                    @Override
                    protected void onRequestError(Throwable throwable) {

                    }
                });
    }

    final void categoryGoodsPages(String categoryId, String goodsCategoryId) {
        CategoryGoodsPagesRequestBean bean = new CategoryGoodsPagesRequestBean();
        bean.setGoodsCategoryId(goodsCategoryId);
        bean.setGoodsClassId(categoryId);
        // pageIndex is read from the shared page field at call time, so callers set page before
        // calling.
        bean.setPageIndex(page);
        bean.setPageSize(30);
        ConvertIntoRequestBody<CategoryGoodsPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(bean);
        HttpMethods.getHttpMethodsWithToken()
                .categoryGoodsPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<CategoryGoodsPagesResponseBean>(this) {
                    @Override
                    protected void onHandleSuccess(CategoryGoodsPagesResponseBean categoryGoodsPagesResponseBean) {
                        // An empty page ends loading; on page 1 it shows an empty list instead of
                        // the previous one. page is not rolled back.
                        if (categoryGoodsPagesResponseBean.getList() == null || categoryGoodsPagesResponseBean.getList().size() == 0) {
                            if (page == 1) {
                                rvAdapter = new SortActivityRvAdapter(SortActivity.this, new ArrayList<>());
                                mRv.setAdapter(rvAdapter);
                            }
                            mSrl.finishLoadMore();
                            mSrl.finishRefresh();
                            return;
                        }
                        // The page field is read again here, when the response arrives: 1 replaces
                        // the adapter, and anything higher appends to the existing one.
                        if (page == 1) {
                            rvAdapter = new SortActivityRvAdapter(SortActivity.this, categoryGoodsPagesResponseBean.getList());
                            mRv.setAdapter(rvAdapter);
                        } else {
                            rvAdapter.addView(categoryGoodsPagesResponseBean.getList());
                        }
                        mSrl.finishLoadMore();
                        mSrl.finishRefresh();
                    }

                    @Override
                    protected void onRequestError(Throwable throwable) {
                        // Stepping page back undoes the increment from load more, so a retry asks
                        // for the same page. For example, a failed page 2 leaves page at 1, and
                        // the next pull asks for 2 again.
                        page--;
                        mSrl.finishLoadMore();
                        mSrl.finishRefresh();
                    }

                    @Override
                    protected void onHandleError(String message) {
                        // The base observer's handling runs first; then page is stepped back and
                        // both indicators are closed, as for a request error.
                        super.onHandleError(message);
                        page--;
                        mSrl.finishLoadMore();
                        mSrl.finishRefresh();
                    }
                });
    }
}
