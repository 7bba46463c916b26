/*
 * Request body naming the one order to cancel by its id.
 */
package com.talvirix.zhaoxianwang.bean;

public class CancelOrderRequestBean {

    /**
     * id : string
     */

    /**
     * The order's id.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
