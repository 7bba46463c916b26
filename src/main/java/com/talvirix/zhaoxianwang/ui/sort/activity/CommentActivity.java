/*
 * Shows the comments for one item of goods, whose id comes from the "goodsId" intent extra.
 * initView reads that id, sets up a vertical RecyclerView inside a SmartRefreshLayout and builds a
 * title bar whose left icon closes the screen. loadData then sends a single request for the first
 * five comments and puts the returned list into a new adapter. Pull-to-refresh is disabled and
 * load-more does no fetching, so only that first page is ever shown.
 */
package com.talvirix.zhaoxianwang.ui.sort.activity;

import android.annotation.SuppressLint;
import android.view.View;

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
import com.talvirix.zhaoxianwang.bean.GoodsCommentPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GoodsCommentPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.sort.adapter.CommentActivityRvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

public class CommentActivity extends BaseActivity {

    private SmartRefreshLayout mSrl;
    private RecyclerView mRv;

    private TitleBar titleBar;
    private String goodsId;

    private CommentActivityRvAdapter rvAdapter;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_comment;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        // The id is read before loadData runs, and loadData sends it in the request as given, even
        // when the extra is absent.
        goodsId= getIntent().getStringExtra("goodsId");

        mSrl= findViewById(R.id.srl_comment_activity);
        mRv= findViewById(R.id.rv_comment_activity);

        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new LinearLayoutManager(CommentActivity.this, LinearLayoutManager.VERTICAL, false));
        // Only load-more stays enabled on the layout, and its handler loads nothing.
        mSrl.setEnableRefresh(false);
        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Both gestures just close their indicators straight away, so neither one triggers
                // a request.
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }
        });

        titleBar = new TitleBar(this);
        titleBar.setTitleText("商品评价");
        titleBar.setLeftIcoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentActivity.this.finish();
            }
        });
    }

    @Override
    protected void loadData() {
        GoodsCommentPagesRequestBean goodsCommentPagesRequestBean= new GoodsCommentPagesRequestBean();
        goodsCommentPagesRequestBean.setGoodsId(goodsId);
        goodsCommentPagesRequestBean.setPageIndex(1);
        // Page 1 with a size of 5 is fixed, so at most five comments appear no matter how many
        // exist.
        goodsCommentPagesRequestBean.setPageSize(5);
        ConvertIntoRequestBody<GoodsCommentPagesRequestBean> convertIntoRequestBody= new ConvertIntoRequestBody(goodsCommentPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().goodsCommentPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<GoodsCommentPagesResponseBean>(this) {
            @Override
            protected void onHandleSuccess(GoodsCommentPagesResponseBean bean) {
                rvAdapter= new CommentActivityRvAdapter(CommentActivity.this,bean.getList());
                mRv.setAdapter(rvAdapter);
            }

            // A failed request leaves the list without an adapter and shows no message.
            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }
}
