package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * One goods of Index/RecommendGoodsPages, which answers a bare list.
 */
public class RecommendGoodsPagesResponseBean {

    private String id;
    private String name;
    /**
     * Image URL.
     */
    private String logo;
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

    public List<GoodsSpecList> getGoodsSpecList() {
        return goodsSpecList;
    }

    public void setGoodsSpecList(List<GoodsSpecList> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }

    public static class GoodsSpecList {

        /**
         * Spec text, such as a weight.
         */
        private String specValue;
        private double price;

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
    }
}
