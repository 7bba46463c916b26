package com.talvirix.zhaoxianwang.bean;

/**
 * Data of Orders/CreateOrder: the payment provider's order data, as for a recharge, and the
 * order's status.
 */
public class CreateOrderResponseBean extends CreateRechargeOrderResponseBean {

    /**
     * The order's status afterwards: 2 when the balance paid it, 1 while unpaid.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
