/*
 * Builds the request to pay again for an existing order. It holds the order's id and the chosen
 * payment type, and the answer has the same shape as a new order's.
 */
package com.talvirix.zhaoxianwang.bean;

public class OrderReloadPayRequestBean {

    /**
     * orderId : string
     * payType : 1
     */

    private String orderId;
    /**
     * 1 balance, 2 Alipay, 3 WeChat.
     */
    private int payType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
