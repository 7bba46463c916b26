package com.talvirix.zhaoxianwang.bean;

/**
 * One element of Orders/GetHomeOrderList (a bare list): the number of orders in one status.
 */
public class GetHomeOrderListResponseBean {

    /**
     * 1, 2, 4, 5, or 9 for the after-sales orders.
     */
    private int status;
    private int count;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
