/*
 * Models the data object of one goods detail: header text and images, an HTML description, the
 * collected flag, the spec choices with prices and the parameter table rows. Each nested static
 * class mirrors one array element of the response; a list the response omits stays null, so
 * callers check before iterating or indexing.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * Data of Goods/GetGoodsDetail.
 */
public class GetGoodsDetailResponseBean {

    private String name;
    private String introduction;
    /**
     * Image URL.
     */
    private String logo;
    /**
     * HTML.
     */
    private String content;
    private String goodsClassId;
    /**
     * Whether this user has collected the goods.
     */
    private boolean isCollect;
    /**
     * One entry per image, each holding only a url.
     */
    private List<GoodsImageList> goodsImageList;
    /**
     * At least one; the first is the default choice.
     */
    private List<GoodsSpecList> goodsSpecList;
    /**
     * Rows of the parameter table in response order.
     */
    private List<GoodsParameterList> goodsParameterList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returned as the raw HTML text; rendering is left to the caller.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGoodsClassId() {
        return goodsClassId;
    }

    public void setGoodsClassId(String goodsClassId) {
        this.goodsClassId = goodsClassId;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * Changes only this local copy; nothing here calls the server.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public List<GoodsImageList> getGoodsImageList() {
        return goodsImageList;
    }

    public void setGoodsImageList(List<GoodsImageList> goodsImageList) {
        this.goodsImageList = goodsImageList;
    }

    public List<GoodsSpecList> getGoodsSpecList() {
        return goodsSpecList;
    }

    public void setGoodsSpecList(List<GoodsSpecList> goodsSpecList) {
        this.goodsSpecList = goodsSpecList;
    }

    public List<GoodsParameterList> getGoodsParameterList() {
        return goodsParameterList;
    }

    public void setGoodsParameterList(List<GoodsParameterList> goodsParameterList) {
        this.goodsParameterList = goodsParameterList;
    }

    /**
     * Static so a parser can create it without an outer instance; it wraps a single url per image.
     */
    public static class GoodsImageList {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Example: specs [500g at 9.9, 1kg at 18.8] open with 500g chosen, whose price is 9.9.
     */
    public static class GoodsSpecList {

        /**
         * Identifies the spec; the specs of the goods list beans carry no id, so only a detail
         * response supplies it.
         */
        private String id;
        /**
         * Spec text, such as a weight.
         */
        private String specValue;
        /**
         * An unset price stays 0.0, the default of a double field.
         */
        private double price;
        /**
         * The former price, shown struck through.
         */
        private double underlinePrice;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

    /**
     * One row of the parameter table, e.g. name "产地", value "山东".
     */
    public static class GoodsParameterList {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
