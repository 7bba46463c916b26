/*
 * Builds the paged request for the user's cart rows. The request has no other filter.
 */
package com.talvirix.zhaoxianwang.bean;

public class GoodsShopCarPagesRequestBean {

    /**
     * pageIndex : 1
     * pageSize : 10
     */

    /**
     * Page number, starting at 1.
     */
    private int pageIndex;
    /**
     * Rows per page; with pageIndex 1 and pageSize 10, the first ten rows come back.
     */
    private int pageSize;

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
