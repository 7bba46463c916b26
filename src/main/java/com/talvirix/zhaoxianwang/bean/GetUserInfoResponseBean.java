/*
 * Holds the user's nickname and phone number as plain strings; either stays null when the answer
 * leaves it out.
 */
package com.talvirix.zhaoxianwang.bean;

/**
 * Data of UserInfo/GetUserInfo.
 */
public class GetUserInfoResponseBean {

    private String nickName;
    private String phoneNumber;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
