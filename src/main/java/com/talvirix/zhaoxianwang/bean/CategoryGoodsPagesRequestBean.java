/*
 * Request body for one page of goods in a class, optionally narrowed to one sub-category.
 */
package com.talvirix.zhaoxianwang.bean;

public class CategoryGoodsPagesRequestBean {

    /**
     * goodsClassId : string
     * goodsCategoryId : string
     * pageIndex : 1
     * pageSize : 10
     */

    private String goodsClassId;
    /**
     * A sub-category of the class; empty for the whole class.
     */
    private String goodsCategoryId;
    /**
     * Page number, starting at 1.
     */
    private int pageIndex;
    /**
     * Both ints are 0 until set, and 0 is below the first page number, so set pageIndex and
     * pageSize before sending; for example 2 and 10 ask for the second page of ten.
     */
    private int pageSize;

    public String getGoodsClassId() {
        return goodsClassId;
    }

    public void setGoodsClassId(String goodsClassId) {
        this.goodsClassId = goodsClassId;
    }

    public String getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(String goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
