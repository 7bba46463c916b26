package com.talvirix.zhaoxianwang.bean;

public class UserOrderPagesRequestBean {

    /**
     * status : 0
     * pageIndex : 1
     * pageSize : 10
     */

    /**
     * 0 all, 1 unpaid, 2 awaiting delivery, 4 in delivery, 5 awaiting comment, 9 after-sales.
     */
    private int status;
    /**
     * Page number, starting at 1.
     */
    private int pageIndex;
    private int pageSize;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
