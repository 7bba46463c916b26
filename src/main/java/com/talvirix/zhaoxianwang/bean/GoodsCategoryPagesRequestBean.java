/*
 * Builds the paged request for the sub-categories of one goods class. name and goodsClassId choose
 * what is listed, and pageIndex with pageSize choose the slice. Both ints default to 0 when never
 * set, so callers must set pageIndex because pages start at 1.
 */
package com.talvirix.zhaoxianwang.bean;

public class GoodsCategoryPagesRequestBean {

    /**
     * name : string
     * goodsClassId : string
     * pageIndex : 1
     * pageSize : 10
     */

    private String name;
    private String goodsClassId;
    /**
     * Page number, starting at 1.
     */
    private int pageIndex;
    /**
     * Rows per page: with pageIndex 2 and pageSize 10, the page starts after the first 10 rows.
     */
    private int pageSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodsClassId() {
        return goodsClassId;
    }

    public void setGoodsClassId(String goodsClassId) {
        this.goodsClassId = goodsClassId;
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
