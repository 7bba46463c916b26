/*
 * Request body for placing an order from cart rows: the store, one entry per ordered row, and the
 * payment, delivery, coupon, address and remark choices. The int codes default to 0, which matches
 * none of the listed codes, so payType and deliveryType must both be set before sending.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * Example: two units of one spec picked up at the store and paid by WeChat give deliveryType 2,
 * payType 3, an empty userAddressId and one OrderGoodsList entry with buyCount 2.
 */
public class CreateOrderRequestBean {

    /**
     * storeId : string
     * orderGoodsList : [{goodsShopCarId, goodsId, buyCount, goodsSpecId}]
     * payType : 1
     * deliveryType : 1
     * deliveryStartTime : string
     * deliveryEndTime : string
     * userCouponId : string
     * userAddressId : string
     * remark : string
     */

    private String storeId;
    /**
     * One entry per ordered cart row; each entry names the row, the goods, the spec and the count.
     */
    private List<OrderGoodsList> orderGoodsList;
    /**
     * 1 balance, 2 Alipay, 3 WeChat.
     */
    private int payType;
    /**
     * 1 delivery, 2 pickup at the store.
     */
    private int deliveryType;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String deliveryStartTime;
    private String deliveryEndTime;
    /**
     * Empty when no coupon is used.
     */
    private String userCouponId;
    /**
     * Empty for pickup.
     */
    private String userAddressId;
    private String remark;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<OrderGoodsList> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(List<OrderGoodsList> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Codes 2 and 3 match those of CreateRechargeOrderRequestBean, whose payType has no balance
     * option.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    /**
     * Set it together with userAddressId: pickup (2) goes with an empty address id.
     */
    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryStartTime() {
        return deliveryStartTime;
    }

    public void setDeliveryStartTime(String deliveryStartTime) {
        this.deliveryStartTime = deliveryStartTime;
    }

    public String getDeliveryEndTime() {
        return deliveryEndTime;
    }

    public void setDeliveryEndTime(String deliveryEndTime) {
        this.deliveryEndTime = deliveryEndTime;
    }

    public String getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }

    public String getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * One ordered cart row.
     */
    public static class OrderGoodsList {

        /**
         * The cart row's id.
         */
        private String goodsShopCarId;
        /**
         * The goods of this row; goodsSpecId picks which of its specs is bought.
         */
        private String goodsId;
        /**
         * Number of units; an unset count stays 0.
         */
        private int buyCount;
        private String goodsSpecId;

        public String getGoodsShopCarId() {
            return goodsShopCarId;
        }

        public void setGoodsShopCarId(String goodsShopCarId) {
            this.goodsShopCarId = goodsShopCarId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public String getGoodsSpecId() {
            return goodsSpecId;
        }

        public void setGoodsSpecId(String goodsSpecId) {
            this.goodsSpecId = goodsSpecId;
        }
    }
}
