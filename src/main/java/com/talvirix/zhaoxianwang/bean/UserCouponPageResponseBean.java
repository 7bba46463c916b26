/*
 * Response data for the user's usable coupons. Each DataList mixes server fields with one client
 * field, select, which the checkout's coupon dialog sets. Unlike the history entries, these carry
 * an id, so a chosen coupon can be referred to by it. The accessors only read and write fields.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * Data of Coupon/UserCouponPage: the user's usable coupons.
 */
public class UserCouponPageResponseBean {

    /**
     * Usable coupons on the requested page; it is null if the response carries no list.
     */
    private List<DataList> list;

    public List<DataList> getList() {
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * One usable coupon.
     */
    public static class DataList {

        /**
         * Present here and not in the history entries; it identifies the coupon once it is chosen.
         */
        private String id;
        private String name;
        private String desc;
        /**
         * The discount as a double; sums of such amounts can carry binary rounding, so 0.1 + 0.2
         * is not exactly 0.3.
         */
        private double discountPrice;
        /**
         * Expiry as display text from the server; the code here never parses it.
         */
        private String expiresTimeString;
        /**
         * Client-only: chosen in the checkout's coupon dialog. Not sent by the server.
         */
        private boolean select;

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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
