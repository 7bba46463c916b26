/*
 * Builds the paged request for one goods item's comments. goodsId selects the goods, and pageIndex
 * and pageSize select the slice; the ints stay 0 until set.
 */
package com.talvirix.zhaoxianwang.bean;

public class GoodsCommentPagesRequestBean {

    /**
     * goodsId : string
     * pageIndex : 1
     * pageSize : 10
     */

    private String goodsId;
    /**
     * Page number, starting at 1.
     */
    private int pageIndex;
    /**
     * Rows per page: with pageIndex 1 and pageSize 10, the first ten comments come back.
     */
    private int pageSize;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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
