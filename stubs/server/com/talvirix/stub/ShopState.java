/*
 * Part of the stand-in for the shop's API server (see ShopServer): the server's in-memory state,
 * seeded at start from /seed.json on the class path. Plain classes with public fields, so tests
 * can read them (for instance a user's balance or orders) through ShopServer.state.
 */
package com.talvirix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ShopState {

    public List<GoodsClass> goodsClasses = new ArrayList<>();
    public List<GoodsCategory> goodsCategories = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Label> labels = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Active> actives = new ArrayList<>();
    public List<Store> stores = new ArrayList<>();
    public List<Coupon> coupons = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<JsonObject> businessJoins = new ArrayList<>();

    static ShopState load(Gson gson) {
        try (InputStream in = ShopState.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), ShopState.class);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public User userById(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phoneNumber.equals(phone)) return u;
        return null;
    }

    public Goods goods(String id) {
        for (Goods g : goods) if (g.id.equals(id)) return g;
        return null;
    }

    public Store store(String id) {
        for (Store s : stores) if (s.id.equals(id)) return s;
        return null;
    }

    public Coupon coupon(String id) {
        for (Coupon c : coupons) if (c.id.equals(id)) return c;
        return null;
    }

    public static class GoodsClass { public String id, name, icon; }

    public static class GoodsCategory { public String id, goodsClassId, name; }

    public static class Goods {
        public String id, name, logo, introduction, goodsClassId, goodsCategoryId, content = "";
        public List<Spec> goodsSpecList = new ArrayList<>();
        public List<Image> goodsImageList = new ArrayList<>();
        public List<Parameter> goodsParameterList = new ArrayList<>();

        public Spec spec(String specId) {
            for (Spec s : goodsSpecList) if (s.id.equals(specId)) return s;
            return null;
        }
    }

    public static class Spec { public String id, specValue; public double price, underlinePrice; }

    public static class Image { public String url; }

    public static class Parameter { public String name, value; }

    public static class Label { public String id, name; public List<String> goodsIds = new ArrayList<>(); }

    public static class Banner { public String id, imageUrl, url; }

    public static class Active { public String id, name, title, imageUrl; public List<String> goodsIds = new ArrayList<>(); }

    /** distance in metres; detailAddres keeps the server's spelling. */
    public static class Store { public String id, name, logo, detailAddres; public double distance, deliveryPrice; }

    /** expiresTimeString "yyyy-MM-dd HH:mm:ss"; a coupon past it is expired. */
    public static class Coupon { public String id, name, description; public double discountPrice; public String expiresTimeString; }

    public static class Comment {
        public String id, goodsId, userId, avatar = "", nickName, createTimeString, context;
        public int score;
    }

    public static class User {
        public String id, phoneNumber, password, nickName, avatar = "";
        public int clientIdentityType = 1;
        public double balance;
        public List<Address> addresses = new ArrayList<>();
        public List<CartRow> cart = new ArrayList<>();
        public List<UserCoupon> coupons = new ArrayList<>();
        public List<String> collects = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        public List<WalletRecord> walletRecords = new ArrayList<>();
        public List<RechargeOrder> rechargeOrders = new ArrayList<>();
    }

    /** sex 2 = 女士, else 先生. */
    public static class Address {
        public String id, userName, phoneNumber, country = "中国", province = "", city = "", area = "", detailAddress = "", roomNumber = "";
        public int sex = 1;
        public boolean isDefault;
    }

    public static class CartRow { public String id, goodsId, goodsSpecId; public int buyCount; }

    public static class UserCoupon { public String id, couponId, useTimeString = ""; public boolean used; }

    /**
     * status: 1 unpaid, 2 paid awaiting delivery, 4 in delivery, 5 received (to comment),
     * 6 done, 7 cancelled, 9 refunded (after-sales). payType 1 balance, 2 Alipay, 3 WeChat;
     * deliveryType 1 delivery, 2 pickup. orderStatusString, payTypeString and goodsCount follow
     * status, payType and the goods (ShopServer.view).
     */
    public static class Order {
        public String id, orderNumber, storeId = "", createTimeString = "";
        public int status = 1, payType, deliveryType = 1;
        public String orderStatusString = "", payTypeString = "";
        public int goodsCount;
        public double totalPrice, couponPrice, deliveryPrice, payPrice;
        public String deliveryStartTimeString = "", deliveryEndTimeString = "";
        public String userAddressId = "", userCouponId = "", receiveUserName = "", phoneNumber = "", receiveAddress = "";
        public String remark = "", refundReason = "", refundTimeString = "";
        public List<OrderGoods> orderGoodsList = new ArrayList<>();
    }

    public static class OrderGoods {
        public String id, goodsId, goodsSpecId, name = "", logo = "", specValue = "";
        public double price, payTotalAmount;
        public int buyCount;
        public boolean commented;
    }

    /** type 1 balance payment, 2 refund, 3 recharge; changeAmount is the amount moved (positive). */
    public static class WalletRecord { public String id, typeString, createTimeString, orderNumber = ""; public int type; public double changeAmount; }

    /** status 1 unpaid (no payment provider confirms one here). */
    public static class RechargeOrder { public String id, orderNumber, createTimeString; public double amount; public int payType, status = 1; }

    public static class Feedback { public String id, userId, content, createTimeString; }
}
