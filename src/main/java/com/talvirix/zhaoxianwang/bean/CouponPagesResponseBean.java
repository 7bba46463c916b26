/*
 * Models the data object of a coupon page: a list of coupons, each read directly from one coupon
 * object of the response, with no logic of its own.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * Data of Coupon/CouponPages: the coupons on offer.
 */
public class CouponPagesResponseBean {

    private List<DataList> list;

    public List<DataList> getList() {
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * Static so a parser can build it without an outer instance.
     */
    public static class DataList {

        private String id;
        private String name;
        private String description;
        /**
         * A double read as given; an unset value stays 0.0.
         */
        private double discountPrice;
        /**
         * Kept as ready-made text; nothing here parses it into a date.
         */
        private String expiresTimeString;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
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
