/*
 * Shows the shopping-cart tab: a pull-to-refresh screen with a recommendation list, a cart list
 * with checkable rows, and a checkout bar that shows the total, the checkout button and the delete
 * button. The four-argument getShopCarData stores the cart views and builds the first cart
 * adapter. The no-argument reload then reuses those views and carries checked rows over to the new
 * response by id. selectIndexList is the state the code shares: the row callbacks, the all-select
 * toggle, checkout and delete all read or rewrite it. The add, subtract and remove methods each
 * send one request and then reload either the cart or the recommendations.
 */
package com.talvirix.zhaoxianwang.ui.shoppingCart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import com.talvirix.framework.base.BaseFragment;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.MyListView;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.GuessGoodsPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GuessGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.RemeoveShopCarRequestBean;
import com.talvirix.zhaoxianwang.bean.SaveShopCarRequestBean;
import com.talvirix.zhaoxianwang.bean.SubtractionShopCarRequestBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.activity.OrderPayActivity;
import com.talvirix.zhaoxianwang.ui.shoppingCart.adapter.ShoppingCartFragmentRvAdapter;
import com.talvirix.zhaoxianwang.ui.shoppingCart.adapter.ShoppingCartMlvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link  BaseFragment} subclass.
 **/
public class ShoppingCartFragment extends BaseFragment {
    /**
     * The refresh layout's animations are ended in the success and error paths of the cart loads,
     * and in the error paths of the recommendation load.
     */
    private SmartRefreshLayout mSrl;
    private RecyclerView mRv;

    private TextView mTvDelete;
    private LinearLayout mLlCloseBg;
    private LinearLayout mLlAllSelect;
    private TextView mTvCloseMoney;
    private TextView mTvCloseBtn;
    private ImageView mIvAllSelect;

    /**
     * Tracks whether the all-select icon currently shows the green state. The tap handler, both
     * row callbacks and every reset path flip it together with the icon.
     */
    private boolean allSelect = false;
    /**
     * Holds the checked cart rows. It is the single source for the total, the checkout count, the
     * order extra and the ids sent for deletion. The field always keeps the ArrayList created here
     * and is cleared and refilled, never reassigned.
     */
    private List<GoodsShopCarPagesResponseBean.DataList> selectIndexList = new ArrayList<>();

    /**
     * These three views stay null until the four-argument getShopCarData stores them. onResume and
     * onHiddenChanged test mMlvCart for null to tell whether that first load has happened.
     */
    private MyListView mMlvCart;
    private LinearLayout llCartNoDataBg;
    private LinearLayout llCartMlvBg;

    /**
     * The recommendation adapter is rebuilt on each successful guessGoodsPages call. The cart
     * adapter is rebuilt on each cart load that returns rows.
     */
    private ShoppingCartFragmentRvAdapter rvAdapter;
    private ShoppingCartMlvAdapter shoppingCartMlvAdapter;

    /**
     * View初始化
     *
     * @param rootView 根视图
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void initView(View rootView) {
        // The checkout bar and delete button found here are hidden from the start, because they
        // are shown only while at least one row is checked.
        mSrl = rootView.findViewById(R.id.srl_shopping_cart_fragment);
        mRv = rootView.findViewById(R.id.rv_shopping_cart_fragment);
        mTvDelete = rootView.findViewById(R.id.tv_delete_shopping_cart_fragment);
        mLlCloseBg = rootView.findViewById(R.id.ll_closeBg_shopping_cart_fragment);
        mLlAllSelect = rootView.findViewById(R.id.ll_allSelectBtn_shopping_cart_fragment);
        mIvAllSelect = rootView.findViewById(R.id.iv_allSelect_shopping_cart_fragment);
        mTvCloseMoney = rootView.findViewById(R.id.tv_closeMoney_shopping_cart_fragment);
        mTvCloseBtn = rootView.findViewById(R.id.tv_closeBtn_shopping_cart_fragment);
        mTvDelete.setVisibility(View.GONE);
        mLlCloseBg.setVisibility(View.GONE);

        // setHasFixedSize lets the RecyclerView skip a relayout of its own size when the adapter's
        // contents change.
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false));

        // Only pull-to-refresh is enabled, so onLoadMore below is never triggered and stays empty.
        mSrl.setEnableRefresh(true);
        mSrl.setEnableLoadMore(false);

        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads only the cart, through the no-argument overload, which needs the
                // views stored by the four-argument overload. The recommendations are not
                // requested again here.
                getShopCarData();
            }
        });

        //全选
        mLlAllSelect.setOnClickListener(v ->{
            // shoppingCartMlvAdapter is set only after a cart load returns items; a tap before
            // that does nothing.
            if (shoppingCartMlvAdapter == null) return;
            // A tap while all-select is on clears every check and hides the bar. The total text is
            // not recomputed, because the bar is hidden.
            if (allSelect){
                mIvAllSelect.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
                shoppingCartMlvAdapter.setCancelAllSelect(true);
                selectIndexList.clear();
                mTvDelete.setVisibility(View.GONE);
                mLlCloseBg.setVisibility(View.GONE);
                allSelect = false;
            }else {
                // A tap while all-select is off checks everything. The selection is rebuilt from
                // the adapter's own list, so it holds exactly the displayed rows with no
                // duplicates from earlier single checks.
                mIvAllSelect.setImageResource(R.mipmap.select_green_bg_shop_car_fragment);
                shoppingCartMlvAdapter.setAllSelect(true);
                selectIndexList.clear();
                allSelect = true;
                for (int i = 0; i < shoppingCartMlvAdapter.getDataList().size(); i++){
                    selectIndexList.add(shoppingCartMlvAdapter.getDataList().get(i));
                }
                // Total is the sum of buyCount times price, and the count is the sum of buyCount.
                // For example, rows (2 × 3.5) and (1 × 10.0) give money 17.0 and num 3, shown as
                // "合计 ¥17.0" and "去结算(3)" because a Java double prints with its decimal.
                double money = 0;
                int num = 0;
                for (int i = 0; i < selectIndexList.size(); i++){
                    money += selectIndexList.get(i).getBuyCount() * selectIndexList.get(i).getPrice();
                    num += selectIndexList.get(i).getBuyCount();
                }
                mTvCloseMoney.setText("合计 ¥" + money);
                mTvCloseBtn.setText("去结算(" + num + ")");
            }
        });


        //点击下单
        mTvCloseBtn.setOnClickListener(v ->{
            // Checkout does nothing with an empty selection.
            if (selectIndexList.size() > 0){
                Intent intent = new Intent();
                // The cast holds because the field is always an ArrayList, which is Serializable.
                // Each DataList element must also be serializable, or writing the extra fails at
                // runtime.
                intent.putExtra("orderList", (Serializable) selectIndexList);
                intent.setClass(getContext(), OrderPayActivity.class);
                startActivity(intent);
            }
        });

        //点击删除
        mTvDelete.setOnClickListener(v ->{
            // The dialog only asks for confirmation. removeShopCar reads selectIndexList when the
            // positive button is pressed, not when the dialog opens.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("删除");
            builder.setMessage("确定要删除所选商品吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeShopCar();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.show().dismiss();
                }
            });

            builder.show();

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null mMlvCart means the cart views exist. The selection is cleared before the
        // reload, so the id matching in getShopCarData carries no checks over and the cart reopens
        // unchecked.
        if (mMlvCart != null){
            selectIndexList.clear();
            getShopCarData();
        }
        // These resets run right after the request is sent, before its asynchronous response
        // arrives. They also run when the cart has never loaded, which only touches views found in
        // initView.
        mIvAllSelect.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
        mTvDelete.setVisibility(View.GONE);
        mLlCloseBg.setVisibility(View.GONE);
        allSelect = false;
        selectIndexList.clear();
        mTvDelete.setVisibility(View.GONE);
        mLlCloseBg.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible reloads the cart without clearing the selection. The no-argument reload
        // then re-checks rows whose ids were selected before and recomputes the totals from fresh
        // counts.
        if (!hidden){
            if (mMlvCart != null){
                getShopCarData();
            }
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_shopping_cart;
    }


    /**
     * 数据初始化
     */
    @Override
    protected void loadData() {
        // Initial data is only the recommendation list. The cart is loaded by the four-argument
        // getShopCarData, whose call site is not in this class.
        guessGoodsPages();
    }

    /**
     * 获取猜你喜欢数据
     */
    public void guessGoodsPages() {
        GuessGoodsPagesRequestBean guessGoodsPagesRequestBean = new GuessGoodsPagesRequestBean();
        // Asks for 40 recommended goods in one request, with no paging.
        guessGoodsPagesRequestBean.setCount(40);

        ConvertIntoRequestBody<GuessGoodsPagesRequestBean> requestBean = new ConvertIntoRequestBody<>(guessGoodsPagesRequestBean);
        // The request is sent through the token-carrying HTTP helper. BaseObserver dispatches to
        // onHandleSuccess, onRequestError or onHandleError.
        HttpMethods.getHttpMethodsWithToken().guessGoodsPages(requestBean.getRequestBody(), getContext(), new BaseObserver<List<GuessGoodsPagesResponseBean>>(getContext()) {
            @Override
            protected void onHandleSuccess(List<GuessGoodsPagesResponseBean> guessGoodsPagesResponseBeans) {
                // The fragment itself is handed to the adapter, which gives the adapter a path
                // back into the public methods of this class.
                rvAdapter = new ShoppingCartFragmentRvAdapter(ShoppingCartFragment.this.getContext(), guessGoodsPagesResponseBeans, ShoppingCartFragment.this);
                mRv.setAdapter(rvAdapter);
            }

            @Override
            protected void onRequestError(Throwable e) {
                // Both refresh and load-more are finished on failure, so a pull started elsewhere
                // does not keep spinning.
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
     * 查询购物车商品
     */
    public void getShopCarData(Context context, LinearLayout llCartNoDataBg, LinearLayout llCartMlvBg,
                               MyListView mlvCart) {
        // Stores the passed views so later no-argument reloads can reach them. The success
        // callback below uses the parameters captured here.
        this.llCartNoDataBg = llCartNoDataBg;
        this.llCartMlvBg = llCartMlvBg;
        this.mMlvCart = mlvCart;
        GoodsShopCarPagesRequestBean goodsShopCarPagesRequestBean = new GoodsShopCarPagesRequestBean();
        // Only the first page of 100 rows is requested, so a cart with more rows shows just those
        // 100.
        goodsShopCarPagesRequestBean.setPageIndex(1);
        goodsShopCarPagesRequestBean.setPageSize(100);

        ConvertIntoRequestBody<GoodsShopCarPagesRequestBean> requestBean = new ConvertIntoRequestBody<>(goodsShopCarPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().goodsShopCarPages(requestBean.getRequestBody(), getContext(), new BaseObserver<GoodsShopCarPagesResponseBean>(getContext()) {
            @Override
            protected void onHandleSuccess(GoodsShopCarPagesResponseBean goodsShopCarPagesResponseBean) {
                // A null or empty list takes the else branch, which shows the empty-cart view.
                if (goodsShopCarPagesResponseBean.getList() != null
                        && goodsShopCarPagesResponseBean.getList().size() > 0){
                    llCartNoDataBg.setVisibility(View.GONE);
                    llCartMlvBg.setVisibility(View.VISIBLE);
                    // This first adapter is built without the selection list, unlike the one in
                    // the no-argument reload. Rows start unchecked unless their own flags say
                    // otherwise.
                    shoppingCartMlvAdapter = new ShoppingCartMlvAdapter(context, goodsShopCarPagesResponseBean.getList(),
                            ShoppingCartFragment.this, new ShoppingCartMlvAdapter.ShoppingCartMlvAdapterCallBack() {
                                @Override
                                public void selectData(GoodsShopCarPagesResponseBean.DataList item) {
                                    // Each check appends the row. All-select turns on once the
                                    // count of checked rows equals the size of this response's
                                    // list. For example, 3 rows in the cart and a third check
                                    // makes both sizes 3.
                                    selectIndexList.add(item);
                                    if (goodsShopCarPagesResponseBean.getList().size() == selectIndexList.size()){
                                        mIvAllSelect.setImageResource(R.mipmap.select_green_bg_shop_car_fragment);
                                        allSelect = true;
                                    }
                                    // The totals are recomputed over the whole selection on every
                                    // change rather than adjusted step by step, so a stale count
                                    // cannot build up.
                                    double money = 0;
                                    int num = 0;
                                    for (int i = 0; i < selectIndexList.size(); i++){
                                        money += selectIndexList.get(i).getBuyCount() * selectIndexList.get(i).getPrice();
                                        num += selectIndexList.get(i).getBuyCount();
                                    }
                                    mTvCloseMoney.setText("合计 ¥" + money);
                                    mTvCloseBtn.setText("去结算(" + num + ")");
                                    mTvDelete.setVisibility(View.VISIBLE);
                                    mLlCloseBg.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void cancelSelectData(GoodsShopCarPagesResponseBean.DataList item) {
                                    // Removal uses List.remove(Object), so it drops the first
                                    // element equal to the given row.
                                    selectIndexList.remove(item);
                                    // With rows still checked, the totals are recomputed. With
                                    // none left, the bar is hidden and its old text is left in
                                    // place.
                                    if (selectIndexList.size() > 0){
                                        mTvDelete.setVisibility(View.VISIBLE);
                                        mLlCloseBg.setVisibility(View.VISIBLE);
                                        double money = 0;
                                        int num = 0;
                                        for (int i = 0; i < selectIndexList.size(); i++){
                                            money += selectIndexList.get(i).getBuyCount() * selectIndexList.get(i).getPrice();
                                            num += selectIndexList.get(i).getBuyCount();
                                        }
                                        mTvCloseMoney.setText("合计 ¥" + money);
                                        mTvCloseBtn.setText("去结算(" + num + ")");
                                    }else {
                                        mTvDelete.setVisibility(View.GONE);
                                        mLlCloseBg.setVisibility(View.GONE);
                                    }
                                    // Any uncheck means not every row is checked, so the
                                    // all-select state and icon are cleared.
                                    if (allSelect){
                                        allSelect = false;
                                        mIvAllSelect.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
                                    }
                                }
                            });
                    // The adapter is installed on the list passed in, which is the same view
                    // stored into mMlvCart above.
                    mlvCart.setAdapter(shoppingCartMlvAdapter);
                }else {
                    llCartNoDataBg.setVisibility(View.VISIBLE);
                    llCartMlvBg.setVisibility(View.GONE);
                }

                // The refresh animations end after both the filled and the empty outcome.
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            protected void onRequestError(Throwable e) {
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
     * 查询购物车商品
     */
    public void getShopCarData() {
        // Uses the same first page of up to 100 rows as the four-argument overload. It draws on
        // mMlvCart, llCartNoDataBg and llCartMlvBg, which that overload stores.
        GoodsShopCarPagesRequestBean goodsShopCarPagesRequestBean = new GoodsShopCarPagesRequestBean();
        goodsShopCarPagesRequestBean.setPageIndex(1);
        goodsShopCarPagesRequestBean.setPageSize(100);

        ConvertIntoRequestBody<GoodsShopCarPagesRequestBean> requestBean = new ConvertIntoRequestBody<>(goodsShopCarPagesRequestBean);
        HttpMethods.getHttpMethodsWithToken().goodsShopCarPages(requestBean.getRequestBody(), getContext(), new BaseObserver<GoodsShopCarPagesResponseBean>(getContext()) {
            @Override
            protected void onHandleSuccess(GoodsShopCarPagesResponseBean goodsShopCarPagesResponseBean) {
                // The filled branch rebuilds the adapter and then carries the previous selection
                // over by id. The empty branch resets the whole selection UI.
                if (goodsShopCarPagesResponseBean.getList() != null
                        && goodsShopCarPagesResponseBean.getList().size() > 0){
                    llCartNoDataBg.setVisibility(View.GONE);
                    llCartMlvBg.setVisibility(View.VISIBLE);
                    // This adapter also receives selectIndexList. It is the same list object that
                    // the steps below clear and refill.
                    shoppingCartMlvAdapter = new ShoppingCartMlvAdapter(ShoppingCartFragment.this.getContext(), goodsShopCarPagesResponseBean.getList(),
                            ShoppingCartFragment.this, new ShoppingCartMlvAdapter.ShoppingCartMlvAdapterCallBack() {
                                @Override
                                public void selectData(GoodsShopCarPagesResponseBean.DataList item) {
                                    selectIndexList.add(item);
                                    if (goodsShopCarPagesResponseBean.getList().size() == selectIndexList.size()){
                                        mIvAllSelect.setImageResource(R.mipmap.select_green_bg_shop_car_fragment);
                                        allSelect = true;
                                    }
                                    double money = 0;
                                    int num = 0;
                                    for (int i = 0; i < selectIndexList.size(); i++){
                                        money += selectIndexList.get(i).getBuyCount() * selectIndexList.get(i).getPrice();
                                        num += selectIndexList.get(i).getBuyCount();
                                    }
                                    mTvCloseBtn.setText("去结算(" + num + ")");
                                    mTvCloseMoney.setText("合计 ¥" + money);
                                    mTvDelete.setVisibility(View.VISIBLE);
                                    mLlCloseBg.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void cancelSelectData(GoodsShopCarPagesResponseBean.DataList item) {
                                    selectIndexList.remove(item);
                                    if (selectIndexList.size() > 0){
                                        mTvDelete.setVisibility(View.VISIBLE);
                                        mLlCloseBg.setVisibility(View.VISIBLE);
                                        double money = 0;
                                        int num = 0;
                                        for (int i = 0; i < selectIndexList.size(); i++){
                                            money += selectIndexList.get(i).getBuyCount() * selectIndexList.get(i).getPrice();
                                            num += selectIndexList.get(i).getBuyCount();
                                        }
                                        mTvCloseMoney.setText("合计 ¥" + money);
                                        mTvCloseBtn.setText("去结算(" + num + ")");
                                    }else {
                                        mTvDelete.setVisibility(View.GONE);
                                        mLlCloseBg.setVisibility(View.GONE);
                                    }
                                    if (allSelect){
                                        allSelect = false;
                                        mIvAllSelect.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
                                    }
                                }
                            }, selectIndexList);
                    // The adapter is installed before the selection flags are set on the new row
                    // objects below.
                    mMlvCart.setAdapter(shoppingCartMlvAdapter);

                    // The new response holds new row objects, so old selections are matched by id
                    // and copied onto them with setSelect(true). For example, if ids A and C were
                    // checked and the reload returns A, B, C, then A and C are marked.
                    for (int i = 0; i < selectIndexList.size(); i++){
                        for (int j = 0; j < goodsShopCarPagesResponseBean.getList().size(); j++){
                             if (selectIndexList.get(i).getId().equals(goodsShopCarPagesResponseBean.getList().get(j).getId())){
                                 goodsShopCarPagesResponseBean.getList().get(j).setSelect(true);
                             }
                        }
                    }

                    // The selection is rebuilt from the new objects that carry the flag. Checkout
                    // and totals then use the fresh buyCount and price, and ids no longer in the
                    // cart drop out.
                    selectIndexList.clear();
                    for (int j = 0; j < goodsShopCarPagesResponseBean.getList().size(); j++){
                        if (goodsShopCarPagesResponseBean.getList().get(j).isSelect()){
                            selectIndexList.add(goodsShopCarPagesResponseBean.getList().get(j));
                        }
                    }
                    // After a reload that kept checks, the bar and totals are restored. If nothing
                    // was kept, the bar stays hidden.
                    if (selectIndexList.size() > 0){
                        double money = 0;
                        int num = 0;
                        for (int i = 0; i < selectIndexList.size(); i++){
                            money += selectIndexList.get(i).getBuyCount() * selectIndexList.get(i).getPrice();
                            num += selectIndexList.get(i).getBuyCount();
                        }
                        mTvCloseMoney.setText("合计 ¥" + money);
                        mTvCloseBtn.setText("去结算(" + num + ")");
                        mTvDelete.setVisibility(View.VISIBLE);
                        mLlCloseBg.setVisibility(View.VISIBLE);
                    }else {
                        mTvDelete.setVisibility(View.GONE);
                        mLlCloseBg.setVisibility(View.GONE);
                    }

                }else {
                    // An empty cart turns off all-select and hides the bar. The selection list is
                    // not cleared here.
                    allSelect = false;
                    mTvDelete.setVisibility(View.GONE);
                    mLlCloseBg.setVisibility(View.GONE);
                    llCartNoDataBg.setVisibility(View.VISIBLE);
                    llCartMlvBg.setVisibility(View.GONE);
                }

                // The refresh animations end whether or not the cart had rows.
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            protected void onRequestError(Throwable e) {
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
     * 添加购物车
     */
    public void AddShopCar(String goodId, String goodSpecsId, int count, TextView tvCount) {
        // Sends the goods id, spec id and count to add. The tvCount parameter is not read.
        SaveShopCarRequestBean requestBean = new SaveShopCarRequestBean();
        requestBean.setGoodsId(goodId);
        requestBean.setGoodsSpecId(goodSpecsId);
        requestBean.setBuyCount(count);

        ConvertIntoRequestBody<SaveShopCarRequestBean> bodyConvertIntoRequestBody = new ConvertIntoRequestBody<>(requestBean);
        HttpMethods.getHttpMethodsWithToken().saveShopCar(bodyConvertIntoRequestBody.getRequestBody(), getContext(), new BaseObserver<Boolean>(getContext()) {
            @Override
            protected void onHandleSuccess(Boolean otherData) {
                // The server's Boolean decides the result. On true the cart reloads through the
                // no-argument overload, so checked rows keep their check and the totals pick up
                // the new count.
                if (otherData){
                    getShopCarData();
                }else {
                    Toast.makeText(ShoppingCartFragment.this.getContext(), "添加失败！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onRequestError(Throwable e) {
                Toast.makeText(ShoppingCartFragment.this.getContext(), "添加失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 减少购物车商品
     */
    public void subtractionShopCar(String shopCarId, TextView tvCount) {
        // Only the cart row id is sent. How much is subtracted is decided by the server.
        SubtractionShopCarRequestBean requestBean = new SubtractionShopCarRequestBean();
        requestBean.setId(shopCarId);

        ConvertIntoRequestBody<SubtractionShopCarRequestBean> bodyConvertIntoRequestBody = new ConvertIntoRequestBody<>(requestBean);
        HttpMethods.getHttpMethodsWithToken().subtractionShopCar(bodyConvertIntoRequestBody.getRequestBody(), getContext(), new BaseObserver<Boolean>(getContext()) {
            @Override
            protected void onHandleSuccess(Boolean otherData) {
                // On success the cart reloads, keeping checks by id, so the bar total reflects the
                // lowered buyCount.
                if (otherData){
                    getShopCarData();
                }else {
                    Toast.makeText(ShoppingCartFragment.this.getContext(), "减少失败！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected void onRequestError(Throwable e) {
                Toast.makeText(ShoppingCartFragment.this.getContext(), "减少失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 删除购物车
     */
    final void removeShopCar() {
        RemeoveShopCarRequestBean requestBean = new RemeoveShopCarRequestBean();
        // The ids of every checked row are collected at confirm time and sent in one request.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < selectIndexList.size(); i++){
            list.add(selectIndexList.get(i).getId());
        }
        requestBean.setShopCarIdList(list);

        ConvertIntoRequestBody<RemeoveShopCarRequestBean> bodyConvertIntoRequestBody = new ConvertIntoRequestBody<>(requestBean);
        HttpMethods.getHttpMethodsWithToken().removeShopCar(bodyConvertIntoRequestBody.getRequestBody(), getContext(), new BaseObserver<Boolean>(getContext()) {
            @Override
            protected void onHandleSuccess(Boolean otherData) {
                // On success only the recommendations reload, not the cart list itself. The
                // selection and the all-select state are emptied so checkout cannot reference
                // deleted rows.
                if (otherData){
                    selectIndexList.clear();
                    allSelect = false;
                    mIvAllSelect.setImageResource(R.mipmap.loop_gray_shop_car_fragment);
                    mTvDelete.setVisibility(View.GONE);
                    mLlCloseBg.setVisibility(View.GONE);
                    guessGoodsPages();
                }
            }

            @Override
            protected void onRequestError(Throwable e) {
                // A failed request hides the bar but leaves selectIndexList and allSelect as they
                // were.
                mTvDelete.setVisibility(View.GONE);
                mLlCloseBg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Declares two result hooks that each take a boolean. Nothing in this class implements or
     * calls them.
     */
    public interface ShoppingCartFragmentCallBack{
        void addResult(boolean result);

        void lessResult(boolean result);
    }
}
