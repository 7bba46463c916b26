/*
 * Builds the paged request for the home tab's goods labels; both ints stay 0 until set.
 */
package com.talvirix.zhaoxianwang.bean;

public class GoodsLabelPagesRequestBean {

    /**
     * pageIndex : 1
     * pageSize : 100
     */

    private int pageIndex;
    /**
     * One large page can fetch every label at once, as with pageIndex 1 and pageSize 100.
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
