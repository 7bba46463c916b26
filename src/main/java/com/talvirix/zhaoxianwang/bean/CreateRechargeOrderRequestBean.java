/*
 * Request body for a balance top-up: the amount and the payment channel.
 */
package com.talvirix.zhaoxianwang.bean;

public class CreateRechargeOrderRequestBean {

    /**
     * amount : 0
     * payType : 2
     */

    private double amount;
    /**
     * 2 Alipay, 3 WeChat.
     */
    private int payType;

    public double getAmount() {
        return amount;
    }

    /**
     * Unset, amount stays 0.0 and payType stays 0, which is neither listed code.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
