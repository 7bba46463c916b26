/*
 * Holds the one id of the coupon the user claims.
 */
package com.talvirix.zhaoxianwang.bean;

public class ReceiveCouponRequestBean {

    /**
     * id : string
     */

    /**
     * The coupon's id.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
