/*
 * Response data for the user's coupon history. The list holds one DataList per used or expired
 * coupon. An entry carries display fields only, with no id and no select flag, so a history coupon
 * cannot be chosen or referred to by id.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * Data of Coupon/UserCouponHistoryPage: the user's used or expired coupons.
 */
public class UserCouponHistoryPageResponseBean {

    /**
     * History entries on the requested page; it is null if the response carries no list.
     */
    private List<DataList> list;

    public List<DataList> getList() {
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * One past coupon: name, desc, the discount amount and the expiry text as sent by the server.
     */
    public static class DataList {

        private String name;
        private String desc;
        /**
         * The discount is a double, so amounts such as 0.1 are held as the nearest binary
         * fraction.
         */
        private double discountPrice;
        private String expiresTimeString;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getExpiresTimeString() {
            return expiresTimeString;
        }

        public void setExpiresTimeString(String expiresTimeString) {
            this.expiresTimeString = expiresTimeString;
        }
    }
}
