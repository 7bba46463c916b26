/*
 * Carries what the app hands to a payment SDK once the server has created a payment order;
 * CreateOrderResponseBean extends it, so ordinary orders read their payment data through the same
 * two getters. Which field is filled follows the request's payType.
 */
package com.talvirix.zhaoxianwang.bean;

/**
 * Data of Orders/CreateRechargeOrder: the payment provider's order data.
 */
public class CreateRechargeOrderResponseBean {

    /**
     * The order string for Alipay's PayTask.payV2 (payType 2).
     */
    private String aliPayData;
    /**
     * For payType 3.
     */
    private WeChatPayData weChatPayData;

    public String getAliPayData() {
        return aliPayData;
    }

    public void setAliPayData(String aliPayData) {
        this.aliPayData = aliPayData;
    }

    public WeChatPayData getWeChatPayData() {
        return weChatPayData;
    }

    public void setWeChatPayData(WeChatPayData weChatPayData) {
        this.weChatPayData = weChatPayData;
    }

    /**
     * The fields of a WeChat PayReq, all strings as PayReq takes them.
     */
    public static class WeChatPayData {

        /**
         * Each field is copied into the PayReq field of like name, for example prepayid into
         * prepayId.
         */
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * Passed through as received; nothing here computes or checks it.
         */
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
