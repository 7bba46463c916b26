/*
 * Builds the comment request for one order. It holds the order's id and a list of per-goods
 * comments, each with a score and text.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

public class OrderCommentRequestBean {

    /**
     * orderId : string
     * orderGoodsCommentList : [{orderGoodsId, score, context}]
     */

    private String orderId;
    /**
     * One entry per commented goods; null until it is set.
     */
    private List<OrderGoodsCommentList> orderGoodsCommentList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<OrderGoodsCommentList> getOrderGoodsCommentList() {
        return orderGoodsCommentList;
    }

    public void setOrderGoodsCommentList(List<OrderGoodsCommentList> orderGoodsCommentList) {
        this.orderGoodsCommentList = orderGoodsCommentList;
    }

    /**
     * The comment on one goods of the order.
     */
    public static class OrderGoodsCommentList {

        /**
         * The id of the goods line within the order, not the goods id itself.
         */
        private String orderGoodsId;
        /**
         * 1 to 5 stars; -1 until a star is tapped.
         */
        private int score;
        /**
         * The comment text (the server's key is context).
         */
        private String context;

        public String getOrderGoodsId() {
            return orderGoodsId;
        }

        public void setOrderGoodsId(String orderGoodsId) {
            this.orderGoodsId = orderGoodsId;
        }

        /**
         * A new object starts with score 0, so the -1 "not yet tapped" value must be set by
         * whoever builds the entry.
         */
        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
