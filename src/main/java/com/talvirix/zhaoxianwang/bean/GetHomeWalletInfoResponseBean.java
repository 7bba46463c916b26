/*
 * Carries the home wallet answer as two nested objects: UserWallet holds the balance and Coupon
 * holds the number of usable coupons. Each nested object sits behind its own getter and setter, so
 * an answer without one of them leaves that field null.
 */
package com.talvirix.zhaoxianwang.bean;

/**
 * Data of UserInfo/GetHomeWalletInfo: {userWallet: {amount}, coupon: {count}}.
 */
public class GetHomeWalletInfoResponseBean {

    private UserWallet userWallet;
    private Coupon coupon;

    public UserWallet getUserWallet() {
        return userWallet;
    }

    public void setUserWallet(UserWallet userWallet) {
        this.userWallet = userWallet;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * A caller reading the amount must first check that getUserWallet() is not null.
     */
    public static class UserWallet {

        /**
         * The balance.
         */
        private double amount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }

    public static class Coupon {

        /**
         * How many usable coupons the user has.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
