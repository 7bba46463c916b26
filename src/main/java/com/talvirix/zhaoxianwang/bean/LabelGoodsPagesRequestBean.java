/*
 * Builds the paged request for the goods under one label. goodsLabelId comes from a
 * GoodsLabelPagesResponseBean entry, and pageIndex and pageSize choose the slice.
 */
package com.talvirix.zhaoxianwang.bean;

public class LabelGoodsPagesRequestBean {

    /**
     * goodsLabelId : string
     * pageIndex : 1
     * pageSize : 10
     */

    private String goodsLabelId;
    /**
     * Pages start at 1, and the field stays 0 until it is set.
     */
    private int pageIndex;
    /**
     * Rows per page; page 2 of size 10 starts after 10 goods.
     */
    private int pageSize;

    public String getGoodsLabelId() {
        return goodsLabelId;
    }

    public void setGoodsLabelId(String goodsLabelId) {
        this.goodsLabelId = goodsLabelId;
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
