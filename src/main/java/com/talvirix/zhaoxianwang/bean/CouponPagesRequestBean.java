/*
 * Request body for one page of coupons, carrying couponStatus, couponType and name alongside the
 * paging fields.
 */
package com.talvirix.zhaoxianwang.bean;

public class CouponPagesRequestBean {

    /**
     * couponStatus : 0
     * couponType : 0
     * name : string
     * pageIndex : 1
     * pageSize : 10
     */

    private int couponStatus;
    /**
     * Both codes stay 0 until set, so a caller that sets neither sends 0 for each.
     */
    private int couponType;
    private String name;
    /**
     * Page number, starting at 1.
     */
    private int pageIndex;
    /**
     * Set it with pageIndex, which starts at 1; an unset pageSize stays 0.
     */
    private int pageSize;

    public int getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
