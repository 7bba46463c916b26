/*
 * Response data for a page of wallet records. The list holds one DataList per balance change. Each
 * record pairs an int type with a display string from the server, an amount and a creation time as
 * text.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

/**
 * Data of UserInfo/WalletRecordPages.
 */
public class WalletRecordPagesResponseBean {

    /**
     * Records on the requested page; it is null if the response carries no list.
     */
    private List<DataList> list;

    public List<DataList> getList() {
        return list;
    }

    public void setList(List<DataList> list) {
        this.list = list;
    }

    /**
     * One change to the wallet balance.
     */
    public static class DataList {

        private int type;
        /**
         * Display text for the type, made by the server.
         */
        private String typeString;
        /**
         * The changed amount as a double, so values like 0.1 are held as the nearest binary
         * fraction.
         */
        private double changeAmount;
        /**
         * When the change happened, as display text; it is not parsed here.
         */
        private String createTimeString;

        /** 1 balance payment, 2 refund, 3 recharge. */
        public int getType() {
            return type;
        }

        public String getTypeString() {
            return typeString;
        }

        public void setTypeString(String typeString) {
            this.typeString = typeString;
        }

        public double getChangeAmount() {
            return changeAmount;
        }

        public void setChangeAmount(double changeAmount) {
            this.changeAmount = changeAmount;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }
    }
}
