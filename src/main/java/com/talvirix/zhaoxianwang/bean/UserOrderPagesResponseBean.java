/*
 * Response data for a page of the user's orders. The list holds one DataList per order, and each
 * order holds its goods in orderGoodsList. Both DataList and OrderGoodsList are Serializable, so
 * an order can go whole, goods included, to another screen as the "orderData" extra. The outer
 * class itself is not Serializable, and only the nested types travel. Status, pay type and
 * delivery type come both as ints, for code to compare, and as server-made display strings. Money
 * amounts are doubles and times are strings, so no arithmetic or date parsing happens here.
 */
package com.talvirix.zhaoxianwang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of Orders/UserOrderPages.
 */
public class UserOrderPagesResponseBean {

    /**
     * Orders on the requested page; it is null if the response carries no list.
     */
    private List<DataList> list;

    public List<DataList> getList() {
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * One order. Serializable: sent as the "orderData" extra.
     */
    public static class DataList implements Serializable {

        /**
         * Every field below is a String, int, double or a List of the Serializable OrderGoodsList,
         * so Java serialization can write the whole order.
         */
        private String id;
        /**
         * The order number as a string, separate from id.
         */
        private String orderNumber;
        /**
         * 1 unpaid, 2 paid (awaiting delivery), 4 in delivery, 5 received (awaiting
         * comment), 6 commented.
         */
        private int status;
        /**
         * Display text for status from the server; code that branches on the state should read the
         * int status instead.
         */
        private String orderStatusString;
        /**
         * Creation time as display text; it is not parsed here.
         */
        private String createTimeString;
        /**
         * A count sent by the server; nothing here ties it to the size of orderGoodsList.
         */
        private int goodsCount;
        /**
         * Amounts are doubles, so adding or comparing them can show binary rounding; for example,
         * 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double totalPrice;
        /**
         * The coupon amount for the order, as sent.
         */
        private double couponPrice;
        /**
         * The delivery amount for the order, as sent.
         */
        private double deliveryPrice;
        /**
         * The amount paid, as sent; no formula here derives it from the other amounts.
         */
        private double payPrice;
        /**
         * 1 balance, 2 Alipay, 3 WeChat.
         */
        private int payType;
        /**
         * Display text for payType from the server.
         */
        private String payTypeString;
        /**
         * 1 delivery, 2 pickup.
         */
        private int deliveryType;
        /**
         * "yyyy-MM-dd HH:mm"; the screens split it at the space.
         */
        private String deliveryStartTimeString;
        /**
         * End of the delivery window, as display text.
         */
        private String deliveryEndTimeString;
        /**
         * Name of the receiver, shown with phoneNumber and receiveAddress.
         */
        private String receiveUserName;
        private String phoneNumber;
        /**
         * The receiver's address as one string, not split into parts as the user address records
         * are.
         */
        private String receiveAddress;
        /**
         * Refund time as display text; it is not parsed here.
         */
        private String refundTimeString;
        /**
         * The order's goods. The element type is the outer class's OrderGoodsList, so the goods
         * travel with the order when it is serialized.
         */
        private List<OrderGoodsList> orderGoodsList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOrderStatusString() {
            return orderStatusString;
        }

        public void setOrderStatusString(String orderStatusString) {
            this.orderStatusString = orderStatusString;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public void setCouponPrice(double couponPrice) {
            this.couponPrice = couponPrice;
        }

        public double getDeliveryPrice() {
            return deliveryPrice;
        }

        public void setDeliveryPrice(double deliveryPrice) {
            this.deliveryPrice = deliveryPrice;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(double payPrice) {
            this.payPrice = payPrice;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getPayTypeString() {
            return payTypeString;
        }

        public void setPayTypeString(String payTypeString) {
            this.payTypeString = payTypeString;
        }

        public int getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(int deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getDeliveryStartTimeString() {
            return deliveryStartTimeString;
        }

        public void setDeliveryStartTimeString(String deliveryStartTimeString) {
            this.deliveryStartTimeString = deliveryStartTimeString;
        }

        public String getDeliveryEndTimeString() {
            return deliveryEndTimeString;
        }

        public void setDeliveryEndTimeString(String deliveryEndTimeString) {
            this.deliveryEndTimeString = deliveryEndTimeString;
        }

        public String getReceiveUserName() {
            return receiveUserName;
        }

        public void setReceiveUserName(String receiveUserName) {
            this.receiveUserName = receiveUserName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public void setReceiveAddress(String receiveAddress) {
            this.receiveAddress = receiveAddress;
        }

        public String getRefundTimeString() {
            return refundTimeString;
        }

        public void setRefundTimeString(String refundTimeString) {
            this.refundTimeString = refundTimeString;
        }

        public List<OrderGoodsList> getOrderGoodsList() {
            return orderGoodsList;
        }

        public void setOrderGoodsList(List<OrderGoodsList> orderGoodsList) {
            this.orderGoodsList = orderGoodsList;
        }
    }

    /**
     * One goods of an order. A member of this class, not of DataList, as AddCommentActivityLvAdapter
     * names it.
     */
    public static class OrderGoodsList implements Serializable {

        /**
         * The order goods id (orderGoodsId in comments and refunds).
         */
        private String id;
        /**
         * Name of the goods as bought.
         */
        private String name;
        /**
         * Logo image URL of the goods.
         */
        private String logo;
        /**
         * How many of this goods were bought in the order.
         */
        private int buyCount;
        /**
         * Amount paid for this goods line, as a double.
         */
        private double payTotalAmount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public double getPayTotalAmount() {
            return payTotalAmount;
        }

        public void setPayTotalAmount(double payTotalAmount) {
            this.payTotalAmount = payTotalAmount;
        }
    }
}
