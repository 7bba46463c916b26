/*
 * Wraps the app's backend endpoints for Android callers: each request method calls one APIService
 * method, applies the RxSchedulers transformer built from the caller's Context and subscribes the
 * given BaseObserver, which receives the typed result. Two Retrofit-built APIService instances
 * live in static fields shared by every instance, one over the plain OkHttp client and one over
 * the token client. Each factory rebuilds only the service its type selects. A request method can
 * therefore run only after the factory for the service it uses has been called at least once.
 */
package com.talvirix.zhaoxianwang.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvirix.framework.base.BaseBean;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.base.RxSchedulers;
import com.talvirix.framework.util.OkHttpClientUtil;
import com.talvirix.framework.util.ResultDeserializerUtil;
import com.talvirix.zhaoxianwang.bean.ActiveGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.CategoryGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.CollectGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.CouponPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.CreateOrderResponseBean;
import com.talvirix.zhaoxianwang.bean.CreateRechargeOrderResponseBean;
import com.talvirix.zhaoxianwang.bean.GetDefaultUserAddressResponseBean;
import com.talvirix.zhaoxianwang.bean.GetGoodsDetailResponseBean;
import com.talvirix.zhaoxianwang.bean.GetHomeOrderListResponseBean;
import com.talvirix.zhaoxianwang.bean.GetHomeWalletInfoResponseBean;
import com.talvirix.zhaoxianwang.bean.GetIndexBannerImgResponseBean;
import com.talvirix.zhaoxianwang.bean.GetNearStoreListResponseBean;
import com.talvirix.zhaoxianwang.bean.GetOrderDetailResponseBean;
import com.talvirix.zhaoxianwang.bean.GetUserInfoResponseBean;
import com.talvirix.zhaoxianwang.bean.GoodsCategoryPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.GoodsClassPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.GoodsCommentPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.GoodsLabelPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.GuessGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.LabelGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.LoginResponseBean;
import com.talvirix.zhaoxianwang.bean.OrderReloadPayResponseBean;
import com.talvirix.zhaoxianwang.bean.RecommendGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.SaveUserAddressResponseBean;
import com.talvirix.zhaoxianwang.bean.SearchGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.UserAddressPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.UserCouponHistoryPageResponseBean;
import com.talvirix.zhaoxianwang.bean.UserCouponPageResponseBean;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesResponseBean;
import com.talvirix.zhaoxianwang.bean.WalletRecordPagesResponseBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Instances hold no state of their own: every request method reads one of the two static services,
 * so any instance sees whichever service was built most recently.
 */
public class HttpMethods {

    /**
     * Replaced on every factory call and handed back to the caller; no request method reads it.
     */
    private static HttpMethods httpMethods;

    /**
     * Service over OkHttpClientUtil.getOkHttpClient(), built only when the constructor gets type
     * 1; only sendPhoneCode and login use it.
     */
    private static APIService apiService;
    /**
     * Service over OkHttpClientUtil.getOkHttpClientWithToken(), built only when the constructor
     * gets type 2; every request method from setChangePassword onward goes through it, so it stays
     * null until getHttpMethodsWithToken has run once.
     */
    private static APIService apiServiceWithThoken;

    /**
     * Type 1 builds the plain service and type 2 the token service; any other value builds the
     * Gson and assigns nothing. Both branches differ only in the OkHttp client.
     */
    private HttpMethods(int type) {

        Gson gson;
        // Every BaseBean subtype, at any depth of the hierarchy, is parsed by
        // ResultDeserializerUtil instead of Gson's reflective adapter, so response beans extending
        // BaseBean take their shape from that deserializer.
        gson = new GsonBuilder().registerTypeHierarchyAdapter(BaseBean.class, new ResultDeserializerUtil()).create();
        if (type == 1){
            // Retrofit tries converter factories in the order they are added, so the scalars
            // converter claims String, primitive and boxed-primitive bodies before Gson sees them;
            // swapping the two lines would let Gson try to parse plain-text bodies as JSON. The
            // RxJava2 adapter turns each APIService method into a cold observable, and the base
            // URL comes from the api.baseUrl system property when set, otherwise the built-in
            // default.
            apiService = new Retrofit.Builder()
                    .client(OkHttpClientUtil.getOkHttpClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(System.getProperty("api.baseUrl", "https://api.store.example/api/"))
                    .build()
                    .create(APIService.class);
        }else if (type == 2){
            // Same setup as the plain branch, so both services share converters, call adapter and
            // base URL; a change to one branch must be mirrored here or the two services will
            // parse responses differently.
            apiServiceWithThoken = new Retrofit.Builder()
                    .client(OkHttpClientUtil.getOkHttpClientWithToken())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(System.getProperty("api.baseUrl", "https://api.store.example/api/"))
                    .build()
                    .create(APIService.class);
        }
    }

    /**
     * Constructs a new instance on every call, which also builds a fresh Retrofit and APIService
     * and overwrites the static plain service for all existing instances.
     */
    public static HttpMethods getHttpMethods() {
        // Type 1 leaves the token service untouched, so an instance returned here can still call
        // token methods if getHttpMethodsWithToken ran earlier.
        httpMethods = new HttpMethods(1);
        return httpMethods;
    }

    /**
     * Builds and stores a new token service on each call, replacing the one every existing
     * instance uses.
     */
    public static HttpMethods getHttpMethodsWithToken() {
        // Type 2 leaves the plain service untouched; sendPhoneCode and login on this instance
        // still depend on getHttpMethods having run once.
        httpMethods = new HttpMethods(2);
        return httpMethods;
    }

    /**
     * 发送手机验证码
     *
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void sendPhoneCode(RequestBody requestBody, Context context, BaseObserver<String> subscriber) {
        // Nothing is sent until subscribe is called, because the RxJava2 adapter defers the HTTP
        // call to subscription; each call of this method builds a new observable and so sends
        // exactly one request.
        apiService.sendPhoneCode(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 登录
     *
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void login(RequestBody requestBody, Context context, BaseObserver<LoginResponseBean> subscriber) {
        // Uses the plain service like sendPhoneCode, so it needs no earlier token-service setup;
        // the parsed LoginResponseBean reaches the observer through the same transformer.
        apiService.login(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 修改登录密码
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void setChangePassword(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // From here on every method goes through the token service, which is null until
        // getHttpMethodsWithToken has been called once.
        apiServiceWithThoken.setChangePassword(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取首页轮播图
     *
     * @param context
     * @param subscriber
     */
    public void getIndexBannerImgList(Context context, BaseObserver<List<GetIndexBannerImgResponseBean>> subscriber) {
        // Takes no request body, since the APIService call has no arguments; the observer receives
        // a List of beans rather than a single page bean.
        apiServiceWithThoken.getIndexBannerImgList()
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取商品分类
     *
     * @param context
     * @param subscriber
     */
    public void goodsClassPages(RequestBody requestBody, Context context, BaseObserver<GoodsClassPagesResponseBean> subscriber) {
        // RxJava2 rejects a null observer with a NullPointerException at subscribe, so subscriber
        // must not be null here or in any sibling method.
        apiServiceWithThoken.goodsClassPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取优惠券
     * @param context
     * @param subscriber
     */
    public void couponPages(RequestBody requestBody, Context context, BaseObserver<CouponPagesResponseBean> subscriber) {
        // The request body is passed to APIService unchanged; this class never inspects or builds
        // its contents.
        apiServiceWithThoken.couponPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 营销活动分页
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void activeGoodsPages(RequestBody requestBody, Context context, BaseObserver<ActiveGoodsPagesResponseBean> subscriber) {
        // Follows the same call, compose, subscribe order as every other method; composing after
        // subscribing would not apply the transformer to this request.
        apiServiceWithThoken.activeGoodsPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 商品标签分页
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void goodsLabelPages(RequestBody requestBody, Context context, BaseObserver<GoodsLabelPagesResponseBean> subscriber) {
        // Result type is fixed by the observer's generic type, which must match the observable
        // type APIService declares for this call.
        apiServiceWithThoken.goodsLabelPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 标签商品分页
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void labelGoodsPages(RequestBody requestBody, Context context, BaseObserver<LabelGoodsPagesResponseBean> subscriber) {
        // Same pattern as goodsLabelPages, with the result parsed into
        // LabelGoodsPagesResponseBean.
        apiServiceWithThoken.labelGoodsPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取商品详情
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void getGoodsDetail(RequestBody requestBody, Context context, BaseObserver<GetGoodsDetailResponseBean> subscriber) {
        // One request per call; calling again for the same body sends a second request, since
        // nothing here caches results.
        apiServiceWithThoken.getGoodsDetail(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取商品详情关联推荐商品
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void recommendGoodsPages(RequestBody requestBody, Context context, BaseObserver<List<RecommendGoodsPagesResponseBean>> subscriber) {
        // The observer expects a List, so the response converts to a list of
        // RecommendGoodsPagesResponseBean rather than one page bean.
        apiServiceWithThoken.recommendGoodsPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取商品详情评论分页数据
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void goodsCommentPages(RequestBody requestBody, Context context, BaseObserver<GoodsCommentPagesResponseBean> subscriber) {
        // Errors from the network or conversion reach the observer through the same observable,
        // since this method adds no handling of its own.
        apiServiceWithThoken.goodsCommentPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取用户信息
     * @param context
     * @param subscriber
     */
    public void getUserInfo( Context context, BaseObserver<GetUserInfoResponseBean> subscriber) {
        // No request body is sent; the arguments are only the Context for the transformer and the
        // observer.
        apiServiceWithThoken.getUserInfo()
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取钱包消息
     * @param context
     * @param subscriber
     */
    public void getHomeWalletInfo( Context context, BaseObserver<GetHomeWalletInfoResponseBean> subscriber) {
        // Like getUserInfo, this takes no body and relies only on the token service.
        apiServiceWithThoken.getHomeWalletInfo()
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取首页订单列表
     * @param context
     * @param subscriber
     */
    public void getHomeOrderList( Context context, BaseObserver<List<GetHomeOrderListResponseBean>> subscriber) {
        // Returns a List through the observer, like getIndexBannerImgList, with no request body.
        apiServiceWithThoken.getHomeOrderList()
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取用户地址分页
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void userAddressPages(RequestBody requestBody, Context context, BaseObserver<UserAddressPagesResponseBean> subscriber) {
        // The RequestBody is forwarded as given; a null body is passed to APIService unchanged,
        // since this method adds no check.
        apiServiceWithThoken.userAddressPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 添加用户地址
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void addAddress(RequestBody requestBody, Context context, BaseObserver<SaveUserAddressResponseBean> subscriber) {
        // Observer type SaveUserAddressResponseBean fixes how the response is parsed, through Gson
        // and, for BaseBean subtypes, ResultDeserializerUtil.
        apiServiceWithThoken.addAddress(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取用户优惠促销分页
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void userCouponPage(RequestBody requestBody, Context context, BaseObserver<UserCouponPageResponseBean> subscriber) {
        // Same compose and subscribe sequence; the Context given here is the one
        // RxSchedulers.compose receives.
        apiServiceWithThoken.userCouponPage(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取用户优惠使用历史
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void userCouponHistoryPage(RequestBody requestBody, Context context, BaseObserver<UserCouponHistoryPageResponseBean> subscriber) {
        // Pairs with userCouponPage, with results parsed into UserCouponHistoryPageResponseBean.
        apiServiceWithThoken.userCouponHistoryPage(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取用户收藏商品分页
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void collectGoodsPages(RequestBody requestBody, Context context, BaseObserver<CollectGoodsPagesResponseBean> subscriber) {
        // Page bean result, parsed into CollectGoodsPagesResponseBean through the token service.
        apiServiceWithThoken.collectGoodsPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取用户交易明细分页
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void walletRecordPages(RequestBody requestBody, Context context, BaseObserver<WalletRecordPagesResponseBean> subscriber) {
        // Result parsed into WalletRecordPagesResponseBean; the token service must already be
        // built.
        apiServiceWithThoken.walletRecordPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 领优惠券
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void receiveCoupon(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // The observer is typed Boolean, so the result arrives as a single Boolean value rather
        // than a bean.
        apiServiceWithThoken.receiveCoupon(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 收藏商品
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void addGoodsCollect(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // Boolean result as in receiveCoupon; deleteGoodsCollect uses the same shape.
        apiServiceWithThoken.addGoodsCollect(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 取消收藏商品
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void deleteGoodsCollect(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // Same Boolean result and token service as addGoodsCollect.
        apiServiceWithThoken.deleteGoodsCollect(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取购物车列表
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void goodsShopCarPages(RequestBody requestBody, Context context, BaseObserver<GoodsShopCarPagesResponseBean> subscriber) {
        // Page bean result parsed into GoodsShopCarPagesResponseBean.
        apiServiceWithThoken.goodsShopCarPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 购物车添加
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void saveShopCar(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // Boolean result; saveShopCar, subtractionShopCar and removeShopCar all follow this
        // pattern.
        apiServiceWithThoken.saveShopCar(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 购物车减去
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void subtractionShopCar(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // Same pattern as saveShopCar with a Boolean result.
        apiServiceWithThoken.subtractionShopCar(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取默认地址
     * @param context
     * @param subscriber
     */
    public void getDefaultUserAddress(Context context, BaseObserver<GetDefaultUserAddressResponseBean> subscriber) {
        // Takes no request body and returns a single address bean.
        apiServiceWithThoken.getDefaultUserAddress()
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取附近店铺
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void getNearStoreList(RequestBody requestBody, Context context, BaseObserver<List<GetNearStoreListResponseBean>> subscriber) {
        // Sends a body and expects a List of GetNearStoreListResponseBean back through the
        // observer.
        apiServiceWithThoken.getNearStoreList(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 创建订单
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void createOrder(RequestBody requestBody, Context context, BaseObserver<CreateOrderResponseBean> subscriber) {
        // Result parsed into CreateOrderResponseBean through the token service.
        apiServiceWithThoken.createOrder(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取用户订单分页数据
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void userOrderPages(RequestBody requestBody, Context context, BaseObserver<UserOrderPagesResponseBean> subscriber) {
        // Page bean result parsed into UserOrderPagesResponseBean.
        apiServiceWithThoken.userOrderPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 取消订单
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void cancelOrder(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // Boolean result; refundOrder and signInOrder share this shape.
        apiServiceWithThoken.cancelOrder(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 订单重新支付
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void orderReloadPay(RequestBody requestBody, Context context, BaseObserver<OrderReloadPayResponseBean> subscriber) {
        // Unlike cancelOrder, the observer here takes an OrderReloadPayResponseBean rather than a
        // Boolean.
        apiServiceWithThoken.orderReloadPay(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 退款
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void refundOrder(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // Boolean result through the token service, same shape as cancelOrder.
        apiServiceWithThoken.refundOrder(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 签到
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void signInOrder(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // Boolean result through the token service, same shape as cancelOrder.
        apiServiceWithThoken.signInOrder(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 创建充值订单
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void createRechargeOrder(RequestBody requestBody, Context context, BaseObserver<CreateRechargeOrderResponseBean> subscriber) {
        // Result parsed into CreateRechargeOrderResponseBean.
        apiServiceWithThoken.createRechargeOrder(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 商品详情猜你喜欢推荐
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void guessGoodsPages(RequestBody requestBody, Context context, BaseObserver<List<GuessGoodsPagesResponseBean>> subscriber) {
        // List result like recommendGoodsPages, typed GuessGoodsPagesResponseBean.
        apiServiceWithThoken.guessGoodsPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 搜索商品
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void searchGoodsPages(RequestBody requestBody, Context context, BaseObserver<SearchGoodsPagesResponseBean> subscriber) {
        // Page bean result parsed into SearchGoodsPagesResponseBean.
        apiServiceWithThoken.searchGoodsPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取分类商品分页
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void goodsCategoryPages(RequestBody requestBody, Context context, BaseObserver<GoodsCategoryPagesResponseBean> subscriber) {
        // Result bean GoodsCategoryPagesResponseBean; categoryGoodsPages below uses a different
        // bean.
        apiServiceWithThoken.goodsCategoryPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取商品分页
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void categoryGoodsPages(RequestBody requestBody, Context context, BaseObserver<CategoryGoodsPagesResponseBean> subscriber) {
        // Result bean CategoryGoodsPagesResponseBean, distinct from goodsCategoryPages above.
        apiServiceWithThoken.categoryGoodsPages(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 移除购物车
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void removeShopCar(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // Boolean result, in line with the other cart write methods.
        apiServiceWithThoken.removeShopCar(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 订单评论
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void orderComment(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // Boolean result through the token service.
        apiServiceWithThoken.orderComment(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 保存加盟请求
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void saveBusinessJoin(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // Boolean result; the request body is forwarded unchanged.
        apiServiceWithThoken.saveBusinessJoin(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 保存意见
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void saveFeedBack(RequestBody requestBody, Context context, BaseObserver<Boolean> subscriber) {
        // Boolean result, same shape as saveBusinessJoin.
        apiServiceWithThoken.saveFeedBack(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * 获取用户订单详情
     * @param requestBody
     * @param context
     * @param subscriber
     */
    public void getOrderDetail(RequestBody requestBody, Context context, BaseObserver<GetOrderDetailResponseBean> subscriber) {
        // Single bean result GetOrderDetailResponseBean, following the same call, compose,
        // subscribe order as every method above.
        apiServiceWithThoken.getOrderDetail(requestBody)
                .compose(RxSchedulers.compose(context))
                .subscribe(subscriber);
    }

}
