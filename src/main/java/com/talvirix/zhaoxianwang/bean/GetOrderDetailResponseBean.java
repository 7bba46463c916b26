/*
 * Holds one order's detail: receiver name, phone and address as flat strings, plus a nested Store
 * with the store's name and address. deliveryType tells delivery from pickup. The class does not
 * tie that value to which address fields are filled, so callers choose what to read.
 */
package com.talvirix.zhaoxianwang.bean;

/**
 * Data of Orders/GetOrderDetail.
 */
public class GetOrderDetailResponseBean {

    /**
     * 1 delivery, 2 pickup.
     */
    private int deliveryType;
    /**
     * Receiver fields are plain strings with no checks here, and each is null when absent from the
     * answer.
     */
    private String receiveAddress;
    private String receiveUserName;
    private String phoneNumber;
    /**
     * Stays null when the answer has no store object, so check it before calling getName or
     * getDetailAddres.
     */
    private Store store;

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public static class Store {

        private String name;
        /**
         * The server's spelling.
         */
        private String detailAddres;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The accessors keep the one-s spelling so that the bean property name stays detailAddres
         * and matches the field.
         */
        public String getDetailAddres() {
            return detailAddres;
        }

        public void setDetailAddres(String detailAddres) {
            this.detailAddres = detailAddres;
        }
    }
}
