/*
 * Drives the home screen: a store picker filled from the nearby-store request, a search box that
 * opens SeekActivity, and a refreshable list. The list's header sections are filled by the public
 * loaders, and its rows are goods of one label. Pull-to-refresh resets pageIndex and rebinds the
 * header, which runs the loaders again. goodsLabelPages then settles the label and starts
 * labelGoodsPages at page 1, and load-more asks labelGoodsPages for the next page.
 * selectGoodsLabelId and pageIndex are the state those two methods share. In this class, the
 * refresh and load-more spinners are stopped only in their callbacks.
 */
package com.talvirix.zhaoxianwang.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.talvirix.framework.base.BaseFragment;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.ActiveGoodsPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.ActiveGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.CouponPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.CouponPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.GetIndexBannerImgResponseBean;
import com.talvirix.zhaoxianwang.bean.GetNearStoreListRequestBean;
import com.talvirix.zhaoxianwang.bean.GetNearStoreListResponseBean;
import com.talvirix.zhaoxianwang.bean.GoodsClassPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GoodsClassPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.GoodsLabelPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GoodsLabelPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.LabelGoodsPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.LabelGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.home.adapter.HomeFragmentBannerAdapter;
import com.talvirix.zhaoxianwang.ui.home.adapter.HomeFragmentCouponRvAdapter;
import com.talvirix.zhaoxianwang.ui.home.adapter.HomeFragmentGoodsClassRvAdapter;
import com.talvirix.zhaoxianwang.ui.home.adapter.HomeFragmentRvAdapter;
import com.talvirix.zhaoxianwang.ui.home.adapter.HomeFragmentSellWellRvAdapter;
import com.talvirix.zhaoxianwang.ui.home.adapter.HomeFragmentSortTitleRvAdapter;
import com.talvirix.zhaoxianwang.ui.home.adapter.StoreSelectPopLvAdapter;
import com.talvirix.zhaoxianwang.ui.sort.activity.SeekActivity;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：门店选择、搜索入口和一个 RecyclerView。
 * The list's header row (banner, categories, coupons, hot sale, labels) is bound by
 * HomeFragmentRvAdapter, which calls back into the public section loaders below when it binds the
 * header with its refresh flag on. The goods of the selected label fill the rows below, 10 a page.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Shows the saved store's name, or the name picked in the popup; tapping it opens the store
     * popup.
     */
    private TextView mTvStoreName;
    private LinearLayout mLlSeekBg;
    /**
     * Pull-to-refresh and load-more container around the list.
     */
    private SmartRefreshLayout mSrl;
    private RecyclerView mRv;

    /**
     * Owns the header row and the goods rows; removeAllView replaces the goods, and addView
     * appends them.
     */
    private HomeFragmentRvAdapter rvAdapter;

    /**
     * Built once in initView; getNearStoreList fills its list.
     */
    private PopupWindow storePopupWindow;
    private ListView mLvStorePop;
    /**
     * Stays null until a store request returns at least one store. The store name click checks it
     * to choose between showing the popup and requesting stores first.
     */
    private StoreSelectPopLvAdapter storePopLvAdapter;

    /**
     * The label whose goods are listed; kept across a pull-to-refresh when the label still exists.
     */
    private String selectGoodsLabelId;
    /**
     * The goods page last asked for the selected label, starting at 1. Load-more raises it;
     * refresh, a label tap and each label reload set it to 1; labelGoodsPages steps it back when a
     * later page is empty or fails.
     */
    private int pageIndex = 1;

    @Override
    protected int setLayoutRes() {
        // Layout holding the store name, the search box and the refresh layout with its
        // RecyclerView.
        return R.layout.fragment_home;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView(View view) {
        mTvStoreName = view.findViewById(R.id.tv_storeName_home_fragment);
        mLlSeekBg = view.findViewById(R.id.ll_seekBg_home_fragment);
        mSrl = view.findViewById(R.id.srl_home_fragment);
        mRv = view.findViewById(R.id.rv_home_fragment);

        // Vertical and not reversed, so the header row sits at the top, above the goods.
        mRv.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        // Created with an empty list: the header row binds at once and starts the section loads.
        rvAdapter = new HomeFragmentRvAdapter(view.getContext(), new ArrayList<>(), this);
        mRv.setAdapter(rvAdapter);

        // One listener handles both gestures; each ends when labelGoodsPages or goodsLabelPages
        // finishes the spinners.
        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page of the current label. If that page is empty or fails,
                // labelGoodsPages undoes this step, so the next pull asks for the same page again.
                pageIndex = pageIndex + 1;
                labelGoodsPages();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only here does the header reload: rebinding it with the flag on loads every
                // section again, and the labels then reload the goods from page 1.
                pageIndex = 1;
                rvAdapter.removeAllView(new ArrayList<>(), true);
            }
        });

        // The search box only starts SeekActivity; no search text or extras are passed.
        mLlSeekBg.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getContext(), SeekActivity.class);
            startActivity(intent);
        });

        // Created before the click listener below, so storePopupWindow is never null when the
        // listener uses it.
        initStorePopupWindow(view.getContext());
        mTvStoreName.setOnClickListener(v -> {
            // A non-null adapter means a store list is already loaded, so the popup can open at
            // once.
            if (storePopLvAdapter != null) {
                storePopupWindow.showAsDropDown(mTvStoreName);
            } else {
                // No store list yet: request one and open the popup when it arrives. If no stores
                // come back or the request fails, the popup stays closed and the next tap requests
                // again.
                getNearStoreList(true);
            }
        });
    }

    @Override
    protected void loadData() {
        // Requests stores with showPop false, so the store name fills in without opening the
        // popup.
        getNearStoreList(false);
    }

    private void initStorePopupWindow(Context context) {
        // Inflated without a parent; the PopupWindow below sets its size.
        View popView = LayoutInflater.from(context).inflate(R.layout.pop_store_select, null);
        mLvStorePop = popView.findViewById(R.id.lv_pop_store_select);
        // Full width, as tall as its content, and focusable, so it takes input while open.
        storePopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the popup a white background; outside touches are enabled on the next line.
        storePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        storePopupWindow.setOutsideTouchable(true);
    }

    /**
     * 获取附近门店。With nothing saved under "selectStore" yet, the first (nearest) store is saved
     * there, since checkout and the store list read that key.
     */
    private void getNearStoreList(boolean showPop) {
        // The request bean is sent as created; no field is set here.
        ConvertIntoRequestBody<GetNearStoreListRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(new GetNearStoreListRequestBean());
        HttpMethods.getHttpMethodsWithToken().getNearStoreList(convertIntoRequestBody.getRequestBody(), getContext(), new BaseObserver<List<GetNearStoreListResponseBean>>(getContext()) {
            @Override
            protected void onHandleSuccess(List<GetNearStoreListResponseBean> list) {
                // With no stores, this returns before the adapter is made, so a first failure
                // leaves storePopLvAdapter null and a later tap retries.
                if (list == null || list.size() == 0) {
                    Toast.makeText(getContext(), "暂无门店", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The store chosen before, as JSON text; it may be empty on first use.
                String selectStore = SharedPreferenceUtils.getInstance().getString("selectStore");
                if (TextUtils.isEmpty(selectStore)) {
                    // On first use the first store in server order is saved as JSON. For example,
                    // with stores [A, B] A is saved and its name shown.
                    SharedPreferenceUtils.getInstance().putString("selectStore", JSON.toJSONString(list.get(0)));
                    mTvStoreName.setText(list.get(0).getName());
                } else {
                    // A saved store wins: its name is shown even if the new list no longer
                    // contains it.
                    mTvStoreName.setText(JSON.parseObject(selectStore, GetNearStoreListResponseBean.class).getName());
                }

                // Each successful request builds a new adapter over the new list. Its callback
                // sets the shown name and closes the popup.
                storePopLvAdapter = new StoreSelectPopLvAdapter(getContext(), list, name -> {
                    mTvStoreName.setText(name);
                    storePopupWindow.dismiss();
                });
                mLvStorePop.setAdapter(storePopLvAdapter);
                // Only a tap on the store name passes true; loadData passes false.
                if (showPop) {
                    storePopupWindow.showAsDropDown(mTvStoreName);
                }
            }

            // Errors are ignored: the store name and the popup keep whatever they had.
            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * 轮播图
     */
    public void getBannerImgList(Context context, Banner banner) {
        // Called by the list adapter with the header's banner view; the result goes straight into
        // that banner.
        HttpMethods.getHttpMethodsWithToken().getIndexBannerImgList(context, new BaseObserver<List<GetIndexBannerImgResponseBean>>(context) {
            @Override
            protected void onHandleSuccess(List<GetIndexBannerImgResponseBean> data) {
                // An empty or null answer leaves the banner as it was, with no adapter change.
                if (data == null || data.size() == 0) {
                    return;
                }
                // Takes each item's image URL, in server order, so the banner shows the images in
                // that order.
                List<String> imgList = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    imgList.add(data.get(i).getImageUrl());
                }
                // Sets the image adapter and a circle indicator, then starts the banner.
                banner.setAdapter(new HomeFragmentBannerAdapter(imgList, context)).setIndicator(new CircleIndicator(context)).start();
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * 商品分类
     */
    public void goodsClassPages(Context context, RecyclerView recyclerView) {
        // One request for up to 100 categories with an empty name; no further pages are fetched.
        GoodsClassPagesRequestBean goodsClassPagesRequestBean = new GoodsClassPagesRequestBean();
        goodsClassPagesRequestBean.setName("");
        goodsClassPagesRequestBean.setPageIndex(1);
        goodsClassPagesRequestBean.setPageSize(100);
        ConvertIntoRequestBody<GoodsClassPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(goodsClassPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().goodsClassPages(convertIntoRequestBody.getRequestBody(), context, new BaseObserver<GoodsClassPagesResponseBean>(context) {
            @Override
            protected void onHandleSuccess(GoodsClassPagesResponseBean bean) {
                // A null list leaves the RecyclerView with whatever adapter it had.
                if (bean != null && bean.getList() != null) {
                    recyclerView.setAdapter(new HomeFragmentGoodsClassRvAdapter(context, bean.getList()));
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * 优惠券
     */
    public void couponPages(Context context, RecyclerView recyclerView) {
        // Asks for the first 10 coupons with couponStatus and couponType 0 and an empty name; no
        // further pages are fetched.
        CouponPagesRequestBean couponPagesRequestBean = new CouponPagesRequestBean();
        couponPagesRequestBean.setCouponStatus(0);
        couponPagesRequestBean.setCouponType(0);
        couponPagesRequestBean.setName("");
        couponPagesRequestBean.setPageIndex(1);
        couponPagesRequestBean.setPageSize(10);
        ConvertIntoRequestBody<CouponPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(couponPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().couponPages(convertIntoRequestBody.getRequestBody(), context, new BaseObserver<CouponPagesResponseBean>(context) {
            @Override
            protected void onHandleSuccess(CouponPagesResponseBean bean) {
                // A null list leaves the coupon row unchanged.
                if (bean != null && bean.getList() != null) {
                    recyclerView.setAdapter(new HomeFragmentCouponRvAdapter(context, bean.getList()));
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * 今日热卖（营销活动 "hot_today"，与 HotSaleActivity 相同）
     */
    public void activeGoodsPages(Context context, RecyclerView recyclerView) {
        // Only the first 10 goods of the activity are shown; an empty activeId is sent along with
        // the name.
        ActiveGoodsPagesRequestBean activeGoodsPagesRequestBean = new ActiveGoodsPagesRequestBean();
        activeGoodsPagesRequestBean.setActiveId("");
        activeGoodsPagesRequestBean.setActiveName("hot_today");
        activeGoodsPagesRequestBean.setPageIndex(1);
        activeGoodsPagesRequestBean.setPageSize(10);
        ConvertIntoRequestBody<ActiveGoodsPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(activeGoodsPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().activeGoodsPages(convertIntoRequestBody.getRequestBody(), context, new BaseObserver<ActiveGoodsPagesResponseBean>(context) {
            @Override
            protected void onHandleSuccess(ActiveGoodsPagesResponseBean bean) {
                // The goods sit under goodsPage, so both levels are checked before the list is
                // read.
                if (bean != null && bean.getGoodsPage() != null && bean.getGoodsPage().getList() != null) {
                    recyclerView.setAdapter(new HomeFragmentSellWellRvAdapter(context, bean.getGoodsPage().getList()));
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    /**
     * 商品标签。The selected label (the first one unless a still existing one was selected) is
     * marked and its goods are loaded from page 1.
     */
    public void goodsLabelPages(Context context, RecyclerView recyclerView) {
        // One request for up to 100 labels; no further pages are fetched.
        GoodsLabelPagesRequestBean goodsLabelPagesRequestBean = new GoodsLabelPagesRequestBean();
        goodsLabelPagesRequestBean.setPageIndex(1);
        goodsLabelPagesRequestBean.setPageSize(100);
        ConvertIntoRequestBody<GoodsLabelPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(goodsLabelPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().goodsLabelPages(convertIntoRequestBody.getRequestBody(), context, new BaseObserver<GoodsLabelPagesResponseBean>(context) {
            @Override
            protected void onHandleSuccess(GoodsLabelPagesResponseBean bean) {
                // No labels: the spinners are stopped and no goods request is made, so the goods
                // rows stay as the last change left them.
                if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
                    mSrl.finishLoadMore();
                    mSrl.finishRefresh();
                    return;
                }
                List<GoodsLabelPagesResponseBean.DataList> labelList = bean.getList();
                // Keeps the current label if it is still in the new list. For example, with labels
                // [A, B, C], a selected B stays B, while a selected D falls back to A.
                boolean selectedStillThere = false;
                for (int i = 0; i < labelList.size(); i++) {
                    if (labelList.get(i).getId().equals(selectGoodsLabelId)) {
                        selectedStillThere = true;
                    }
                }
                // On the first load selectGoodsLabelId is null, which never equals a label id, so
                // the first label is taken.
                if (!selectedStillThere) {
                    selectGoodsLabelId = labelList.get(0).getId();
                }

                // A label tap switches the label and reloads its goods from page 1, without
                // reloading the header.
                HomeFragmentSortTitleRvAdapter sortTitleRvAdapter = new HomeFragmentSortTitleRvAdapter(context, labelList, dataList -> {
                    selectGoodsLabelId = dataList.getId();
                    pageIndex = 1;
                    labelGoodsPages();
                });
                // Tells the title adapter which label to mark before it is attached.
                sortTitleRvAdapter.setSelectGoodsLableId(selectGoodsLabelId);
                recyclerView.setAdapter(sortTitleRvAdapter);

                // Each successful label load restarts the goods at page 1; this is how a refresh
                // ends up reloading the goods rows.
                pageIndex = 1;
                labelGoodsPages();
            }

            @Override
            protected void onRequestError(Throwable e) {
                // On failure the spinners are stopped and no goods request is made.
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            protected void onHandleError(String message) {
                super.onHandleError(message);
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }
        });
    }

    /**
     * 标签商品。Page 1 replaces the goods rows without reloading the header; later pages append.
     */
    private void labelGoodsPages() {
        // Reads selectGoodsLabelId and pageIndex as they are at call time.
        LabelGoodsPagesRequestBean labelGoodsPagesRequestBean = new LabelGoodsPagesRequestBean();
        labelGoodsPagesRequestBean.setGoodsLabelId(selectGoodsLabelId);
        labelGoodsPagesRequestBean.setPageIndex(pageIndex);
        labelGoodsPagesRequestBean.setPageSize(10);
        ConvertIntoRequestBody<LabelGoodsPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(labelGoodsPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().labelGoodsPages(convertIntoRequestBody.getRequestBody(), getContext(), new BaseObserver<LabelGoodsPagesResponseBean>(getContext()) {
            @Override
            protected void onHandleSuccess(LabelGoodsPagesResponseBean bean) {
                // A null answer counts as an empty page.
                List<LabelGoodsPagesResponseBean.DataList> list = new ArrayList<>();
                if (bean != null && bean.getList() != null) {
                    list = bean.getList();
                }
                // pageIndex is read when the response arrives, not saved at request time.
                if (pageIndex == 1) {
                    // Passing false replaces only the goods rows. Passing true would rebind the
                    // header, run goodsLabelPages, and start another page-1 load.
                    rvAdapter.removeAllView(list, false);
                } else if (list.size() > 0) {
                    // A later page with goods is appended below the rows already shown.
                    rvAdapter.addView(list);
                } else {
                    // Past the end: stay on the last page that had goods.
                    pageIndex = pageIndex - 1;
                    Toast.makeText(getContext(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                }

                // Both spinners are finished whichever gesture started the load.
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            protected void onRequestError(Throwable e) {
                // On failure, a later page steps back so the next load-more asks for it again;
                // page 1 stays 1.
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                }
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            protected void onHandleError(String message) {
                // Same as a failed request: after the base handling, step a later page back and
                // stop the spinners.
                super.onHandleError(message);
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                }
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }
        });
    }
}
