/*
 * Holds one page of the user's cart rows. Each row pairs a goods with the chosen spec and carries
 * its prices, its text, the count bought and a client-side tick. The outer class is not
 * Serializable, so only DataList rows are passed between screens, and the list is null until it is
 * set.
 */
package com.talvirix.zhaoxianwang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of Goods/GoodsShopCarPages: the user's cart rows.
 */
public class GoodsShopCarPagesResponseBean {

    /**
     * The rows keep the server's order, and ticking a row changes only that row's select field.
     */
    private List<DataList> list;

    public List<DataList> getList() {
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * Serializable: the ticked rows go to OrderPayActivity as the "orderList" extra.
     */
    public static class DataList implements Serializable {

        /**
         * The cart row's id.
         */
        private String id;
        /**
         * goodsId and goodsSpecId together name the item and spec this row holds, the same pair a
         * SaveShopCarRequestBean sends.
         */
        private String goodsId;
        private String goodsSpecId;
        private String name;
        private String logo;
        /**
         * The spec's price.
         */
        private double price;
        /**
         * A second price kept beside price, filled from the answer like the other fields.
         */
        private double underlinePrice;
        /**
         * The spec's text.
         */
        private String goodsSpecValue;
        /**
         * How many of this spec the row holds.
         */
        private int buyCount;
        /**
         * Client-only: ticked in the cart. Not sent by the server.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsSpecId() {
            return goodsSpecId;
        }

        public void setGoodsSpecId(String goodsSpecId) {
            this.goodsSpecId = goodsSpecId;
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

        public String getGoodsSpecValue() {
            return goodsSpecValue;
        }

        public void setGoodsSpecValue(String goodsSpecValue) {
            this.goodsSpecValue = goodsSpecValue;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        /**
         * Every field is a string or a primitive, so the whole row serializes, and select goes
         * along into the extra with the rest.
         */
        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
