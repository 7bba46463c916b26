/*
 * Shows a paged list of goods from the "hot_today" activity, with an optional header image, and a
 * badge counting the entries in the user's shopping cart. The adapter is created once in initView
 * and reused. activeGoodsPages either replaces the adapter's rows on page 1 or appends later
 * pages, driven by the shared pageIndex counter. getShoppingCartNum runs from loadData and again
 * on every onResume, so the badge is re-fetched each time the screen returns. Tapping the cart
 * posts an EventBus event and opens MainActivity.
 */
package com.talvirix.zhaoxianwang.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.ActiveGoodsPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.ActiveGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesResponseBean;
import com.talvirix.zhaoxianwang.event.MainActivityEvent;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.home.adapter.HotSaleRvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotSaleActivity extends BaseActivity {

    private ImageView mIvBack;
    private FrameLayout mFlShoppingCart;
    private LinearLayout mLlShoppingCartNumBg;
    private TextView mTvShoppingCartNum;
    private SmartRefreshLayout mSrl;
    private RecyclerView mRv;

    private HotSaleRvAdapter rvAdapter;
    /**
     * Page requested next, starting at 1; load-more raises it, refresh resets it, and both failure
     * callbacks lower it.
     */
    private int pageIndex = 1;

    private List<ActiveGoodsPagesResponseBean.DataList> dataList = new ArrayList<>();

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_hot_sale;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.iv_back_hotSale_activity);
        mFlShoppingCart = findViewById(R.id.fl_shoppingCart_hotSale_activity);
        mLlShoppingCartNumBg = findViewById(R.id.ll_shoppingCartNumBg_hotSale_activity);
        mTvShoppingCartNum = findViewById(R.id.tv_shoppingCartNum_hotSale_activity);

        // Built before any data arrives, so the header image and the first page go to the same
        // instance; it is attached to the RecyclerView when a page 1 response has goods.
        rvAdapter = new HotSaleRvAdapter(this);

        mSrl = findViewById(R.id.srl_hotSale_activity);
        mRv = findViewById(R.id.rv_hotSale_activity);

        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Pull-down refresh is disabled, so the pull gesture cannot start a refresh and the list
        // grows only through load-more.
        mSrl.setEnableRefresh(false);
        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request and reverted on failure, so the next pull asks
                // for the failed page again.
                pageIndex = pageIndex + 1;
                activeGoodsPages();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                activeGoodsPages();
            }
        });

        // The badge stays hidden until a cart query returns at least one entry.
        mLlShoppingCartNumBg.setVisibility(View.INVISIBLE);
        mFlShoppingCart.setOnClickListener(view -> {
            // Posts a MainActivityEvent carrying 3 on the default EventBus, then starts
            // MainActivity.
            EventBus.getDefault().post(new MainActivityEvent(3));
            startActivity(new Intent(HotSaleActivity.this, MainActivity.class));
        });
        mIvBack.setOnClickListener(view -> finish());
    }

    @Override
    protected void loadData() {
        activeGoodsPages();
        getShoppingCartNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the cart count whenever the screen comes back to the foreground.
        getShoppingCartNum();
    }

    /**
     * Asks for the "hot_today" activity with an empty activity id, ten goods per page, at the
     * current pageIndex.
     */
    private void activeGoodsPages() {
        ActiveGoodsPagesRequestBean activeGoodsPagesRequestBean = new ActiveGoodsPagesRequestBean();
        activeGoodsPagesRequestBean.setActiveId("");
        activeGoodsPagesRequestBean.setActiveName("hot_today");
        activeGoodsPagesRequestBean.setPageIndex(pageIndex);
        activeGoodsPagesRequestBean.setPageSize(10);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody<>(activeGoodsPagesRequestBean);

        HttpMethods.getHttpMethodsWithToken().activeGoodsPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<ActiveGoodsPagesResponseBean>(this) {
            @Override
            protected void onHandleSuccess(ActiveGoodsPagesResponseBean bean) {
                // The header image is updated from every successful response that carries a
                // non-empty image URL, not just the first page.
                if (bean.getActive() != null && !TextUtils.isEmpty(bean.getActive().getImageUrl())) {
                    rvAdapter.setHeaderImgUrl(bean.getActive().getImageUrl());
                }

                if (bean.getGoodsPage() != null && bean.getGoodsPage().getList() != null && bean.getGoodsPage().getList().size() > 0) {
                    // Page 1 hands the new list to removeAllView and reattaches the adapter, while
                    // later pages go through addView.
                    if (pageIndex == 1) {
                        rvAdapter.removeAllView(bean.getGoodsPage().getList());
                        mRv.setAdapter(rvAdapter);
                    } else {
                        rvAdapter.addView(bean.getGoodsPage().getList());
                    }
                } else {
                    // A null page or an empty list shows the no-more-data toast and leaves
                    // pageIndex raised, so the next pull asks for the page after it.
                    Toast.makeText(HotSaleActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                }

                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            protected void onRequestError(Throwable e) {
                pageIndex = pageIndex - 1;
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            protected void onHandleError(String message) {
                // Base handling of the reported error runs before pageIndex is lowered and the
                // indicators are closed.
                super.onHandleError(message);
                pageIndex = pageIndex - 1;
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }
        });
    }

    /**
     * Fetches the first cart page of up to 100 entries; the badge shows how many list entries came
     * back in that one page.
     */
    private void getShoppingCartNum() {
        GoodsShopCarPagesRequestBean goodsShopCarPagesRequestBean = new GoodsShopCarPagesRequestBean();
        goodsShopCarPagesRequestBean.setPageIndex(1);
        goodsShopCarPagesRequestBean.setPageSize(100);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody<>(goodsShopCarPagesRequestBean);

        HttpMethods.getHttpMethodsWithToken().goodsShopCarPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<GoodsShopCarPagesResponseBean>(this) {
            @Override
            protected void onHandleSuccess(GoodsShopCarPagesResponseBean bean) {
                if (bean.getList() != null && bean.getList().size() > 0) {
                    mLlShoppingCartNumBg.setVisibility(View.VISIBLE);
                    mTvShoppingCartNum.setText(String.valueOf(bean.getList().size()));
                } else {
                    // A null or empty list hides the badge; a request error leaves it as it was.
                    mLlShoppingCartNumBg.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            protected void onRequestError(Throwable e) {
            }
        });
    }


}
