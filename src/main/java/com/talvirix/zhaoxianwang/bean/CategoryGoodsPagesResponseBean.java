/*
 * Models the data object of a category goods page: a list of goods items, each with its specs;
 * unlike the activity page there is no header or page wrapper, and specs here also carry their
 * specValue text.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * Data of Goods/CategoryGoodsPages.
 */
public class CategoryGoodsPagesResponseBean {

    /**
     * Null when the response holds no list, so check before iterating.
     */
    private List<DataList> list;

    public List<DataList> getList() {
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * Static so a parser can instantiate it without an outer instance; its fields mirror one goods
     * object of the response.
     */
    public static class DataList {

        private String id;
        private String name;
        /**
         * Image URL.
         */
        private String logo;
        /**
         * Stays null when the response omits it.
         */
        private String introduction;
        /**
         * At least one spec; the lists show the first one's price.
         */
        private List<GoodsSpecList> goodsSpecList;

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

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public List<GoodsSpecList> getGoodsSpecList() {
            return goodsSpecList;
        }

        public void setGoodsSpecList(List<GoodsSpecList> goodsSpecList) {
            this.goodsSpecList = goodsSpecList;
        }

        /**
         * Example: specs [500g at 9.9, 1kg at 18.8] list the goods at 9.9, since the first entry
         * supplies the listed price.
         */
        public static class GoodsSpecList {

            /**
             * Spec text, such as a weight.
             */
            private String specValue;
            /**
             * An unset price reads 0.0, the default of a double field.
             */
            private double price;
            /**
             * The former price, shown struck through.
             */
            private double underlinePrice;

            public String getSpecValue() {
                return specValue;
            }

            public void setSpecValue(String specValue) {
                this.specValue = specValue;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getUnderlinePrice() {
                return underlinePrice;
            }

            public void setUnderlinePrice(double underlinePrice) {
                this.underlinePrice = underlinePrice;
            }
        }
    }
}
