/*
 * Declares the app's server calls for Retrofit: each method is a POST to a path relative to the
 * Retrofit base URL and returns an RxJava Observable of the BaseBean envelope around that
 * endpoint's payload. Callers build the okhttp RequestBody themselves, so each request's content
 * is decided outside this interface. No request is sent until the Observable is subscribed.
 * Payloads come as a page response bean, a List of item beans, or a Boolean or String for actions.
 */
package com.talvirix.zhaoxianwang.http;

import com.talvirix.framework.base.BaseBean;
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

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIService {

    /**
     * The payload is a LoginResponseBean holding the user id, token, client identity type and
     * need-password flag.
     */
    @POST("Login/Login")
    Observable<BaseBean<LoginResponseBean>> login(@Body RequestBody body);

    /**
     * Unlike the page queries, this endpoint's payload is a bare String rather than a bean.
     */
    @POST("About/SendPhoneCode")
    Observable<BaseBean<String>> sendPhoneCode(@Body RequestBody body);

    @POST("Index/GoodsClassPages")
    Observable<BaseBean<GoodsClassPagesResponseBean>> goodsClassPages(@Body RequestBody body);

    @POST("Index/GoodsLabelPages")
    Observable<BaseBean<GoodsLabelPagesResponseBean>> goodsLabelPages(@Body RequestBody body);

    @POST("Goods/LabelGoodsPages")
    Observable<BaseBean<LabelGoodsPagesResponseBean>> labelGoodsPages(@Body RequestBody body);

    /**
     * The payload is a List of item beans instead of one page bean, as it also is for
     * guessGoodsPages, getHomeOrderList, getNearStoreList and getIndexBannerImgList.
     */
    @POST("Index/RecommendGoodsPages")
    Observable<BaseBean<List<RecommendGoodsPagesResponseBean>>> recommendGoodsPages(@Body RequestBody body);

    @POST("Goods/ActiveGoodsPages")
    Observable<BaseBean<ActiveGoodsPagesResponseBean>> activeGoodsPages(@Body RequestBody body);

    @POST("Goods/CategoryGoodsPages")
    Observable<BaseBean<CategoryGoodsPagesResponseBean>> categoryGoodsPages(@Body RequestBody body);

    @POST("Goods/GoodsCategoryPages")
    Observable<BaseBean<GoodsCategoryPagesResponseBean>> goodsCategoryPages(@Body RequestBody body);

    @POST("Goods/CollectGoodsPages")
    Observable<BaseBean<CollectGoodsPagesResponseBean>> collectGoodsPages(@Body RequestBody body);

    /**
     * Both collect actions return only a Boolean payload, so showing the changed collection takes
     * a new collectGoodsPages call.
     */
    @POST("Goods/AddGoodsCollect")
    Observable<BaseBean<Boolean>> addGoodsCollect(@Body RequestBody body);

    @POST("Goods/DeleteGoodsCollect")
    Observable<BaseBean<Boolean>> deleteGoodsCollect(@Body RequestBody body);

    @POST("Goods/GoodsCommentPages")
    Observable<BaseBean<GoodsCommentPagesResponseBean>> goodsCommentPages(@Body RequestBody body);

    @POST("Index/GuessGoodsPages")
    Observable<BaseBean<List<GuessGoodsPagesResponseBean>>> guessGoodsPages(@Body RequestBody body);

    @POST("Goods/GetGoodsDetail")
    Observable<BaseBean<GetGoodsDetailResponseBean>> getGoodsDetail(@Body RequestBody body);

    @POST("Goods/GoodsShopCarPages")
    Observable<BaseBean<GoodsShopCarPagesResponseBean>> goodsShopCarPages(@Body RequestBody body);

    /**
     * saveShopCar, subtractionShopCar and removeShopCar each answer with only a Boolean, so the
     * cart contents come back only through goodsShopCarPages.
     */
    @POST("Goods/SaveShopCar")
    Observable<BaseBean<Boolean>> saveShopCar(@Body RequestBody body);

    @POST("Goods/SubtractionShopCar")
    Observable<BaseBean<Boolean>> subtractionShopCar(@Body RequestBody body);

    /**
     * The path keeps the spelling RemeoveShopCar, like RemeoveShopCarRequestBean; only the Java
     * method is named removeShopCar, and the path string is what reaches the server.
     */
    @POST("Goods/RemeoveShopCar")
    Observable<BaseBean<Boolean>> removeShopCar(@Body RequestBody body);

    /**
     * This method, the next two, getHomeOrderList and getIndexBannerImgList declare no parameters,
     * so callers pass nothing and get whatever the server returns for the path.
     */
    @POST("UserInfo/GetHomeWalletInfo")
    Observable<BaseBean<GetHomeWalletInfoResponseBean>> getHomeWalletInfo();

    @POST("UserInfo/GetUserInfo")
    Observable<BaseBean<GetUserInfoResponseBean>> getUserInfo();

    @POST("UserInfo/GetDefaultUserAddress")
    Observable<BaseBean<GetDefaultUserAddressResponseBean>> getDefaultUserAddress();

    @POST("UserInfo/SetChangePassword")
    Observable<BaseBean<Boolean>> setChangePassword(@Body RequestBody body);

    @POST("UserInfo/WalletRecordPages")
    Observable<BaseBean<WalletRecordPagesResponseBean>> walletRecordPages(@Body RequestBody body);

    /**
     * addAddress posts to UserInfo/SaveUserAddress and gets a SaveUserAddressResponseBean back,
     * unlike the Boolean-only write calls here.
     */
    @POST("UserInfo/SaveUserAddress")
    Observable<BaseBean<SaveUserAddressResponseBean>> addAddress(@Body RequestBody body);

    @POST("UserInfo/UserAddressPages")
    Observable<BaseBean<UserAddressPagesResponseBean>> userAddressPages(@Body RequestBody body);

    @POST("Orders/GetHomeOrderList")
    Observable<BaseBean<List<GetHomeOrderListResponseBean>>> getHomeOrderList();

    @POST("Store/GetNearStoreList")
    Observable<BaseBean<List<GetNearStoreListResponseBean>>> getNearStoreList(@Body RequestBody body);

    @POST("System/SaveFeedBack")
    Observable<BaseBean<Boolean>> saveFeedBack(@Body RequestBody body);

    /**
     * The Java name says index banner image list, while the path is Index/GetBannerImageList.
     */
    @POST("Index/GetBannerImageList")
    Observable<BaseBean<List<GetIndexBannerImgResponseBean>>> getIndexBannerImgList();

    @POST("Coupon/CouponPages")
    Observable<BaseBean<CouponPagesResponseBean>> couponPages(@Body RequestBody body);

    @POST("System/SaveBusinessJoin")
    Observable<BaseBean<Boolean>> saveBusinessJoin(@Body RequestBody body);

    @POST("Coupon/ReceiveCoupon")
    Observable<BaseBean<Boolean>> receiveCoupon(@Body RequestBody body);

    @POST("Coupon/UserCouponPage")
    Observable<BaseBean<UserCouponPageResponseBean>> userCouponPage(@Body RequestBody body);

    @POST("Coupon/UserCouponHistoryPage")
    Observable<BaseBean<UserCouponHistoryPageResponseBean>> userCouponHistoryPage(@Body RequestBody body);

    /**
     * Both order-creation calls return a response bean rather than a Boolean, with separate beans
     * for recharge orders and ordinary orders.
     */
    @POST("Orders/CreateRechargeOrder")
    Observable<BaseBean<CreateRechargeOrderResponseBean>> createRechargeOrder(@Body RequestBody body);

    @POST("Orders/CreateOrder")
    Observable<BaseBean<CreateOrderResponseBean>> createOrder(@Body RequestBody body);

    @POST("Goods/SearchGoodsPages")
    Observable<BaseBean<SearchGoodsPagesResponseBean>> searchGoodsPages(@Body RequestBody body);

    @POST("Orders/UserOrderPages")
    Observable<BaseBean<UserOrderPagesResponseBean>> userOrderPages(@Body RequestBody body);

    @POST("Orders/GetOrderDetail")
    Observable<BaseBean<GetOrderDetailResponseBean>> getOrderDetail(@Body RequestBody body);

    @POST("Orders/CancelOrder")
    Observable<BaseBean<Boolean>> cancelOrder(@Body RequestBody body);

    /**
     * orderReloadPay returns its own bean, while cancelOrder, refundOrder, signInOrder and
     * orderComment return only a Boolean.
     */
    @POST("Orders/OrderReloadPay")
    Observable<BaseBean<OrderReloadPayResponseBean>> orderReloadPay(@Body RequestBody body);

    @POST("Orders/RefundOrder")
    Observable<BaseBean<Boolean>> refundOrder(@Body RequestBody body);

    @POST("Orders/SignInOrder")
    Observable<BaseBean<Boolean>> signInOrder(@Body RequestBody body);

    @POST("Orders/OrderComment")
    Observable<BaseBean<Boolean>> orderComment(@Body RequestBody body);
}
