/*
 * Builds a refund request for one order: the order's id, one reason for the whole request, and a
 * list of goods lines, each with a refund amount and count. Nothing here checks that the counts or
 * amounts fit the order.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

public class RefundOrderRequestBean {

    /**
     * orderId : string
     * refundReason : string
     * refundOrderGoodsList : [{orderGoodsId, refundAmount, refundCount}]
     */

    private String orderId;
    /**
     * A single reason covers every line in the list.
     */
    private String refundReason;
    /**
     * One entry per refunded goods line; null until it is set.
     */
    private List<RefundOrderGoodsList> refundOrderGoodsList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public List<RefundOrderGoodsList> getRefundOrderGoodsList() {
        return refundOrderGoodsList;
    }

    public void setRefundOrderGoodsList(List<RefundOrderGoodsList> refundOrderGoodsList) {
        this.refundOrderGoodsList = refundOrderGoodsList;
    }

    /**
     * One refunded goods of the order, whole.
     */
    public static class RefundOrderGoodsList {

        /**
         * The id of the goods line within the order.
         */
        private String orderGoodsId;
        /**
         * A double, filled as the caller computes it.
         */
        private double refundAmount;
        /**
         * An int, so refunds are made in whole units.
         */
        private int refundCount;

        public String getOrderGoodsId() {
            return orderGoodsId;
        }

        public void setOrderGoodsId(String orderGoodsId) {
            this.orderGoodsId = orderGoodsId;
        }

        public double getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(double refundAmount) {
            this.refundAmount = refundAmount;
        }

        public int getRefundCount() {
            return refundCount;
        }

        public void setRefundCount(int refundCount) {
            this.refundCount = refundCount;
        }
    }
}
