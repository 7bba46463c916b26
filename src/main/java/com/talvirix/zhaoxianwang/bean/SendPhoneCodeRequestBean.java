/*
 * Request body for sending a code to one phone number.
 */
package com.talvirix.zhaoxianwang.bean;

public class SendPhoneCodeRequestBean {

    /**
     * phoneNumber : string
     */

    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
