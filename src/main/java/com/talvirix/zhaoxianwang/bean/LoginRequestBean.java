/*
 * Builds the login request. The phone number goes in userName, together with either a password or
 * an SMS code, a login type and a client identity type. The class sends whatever is set, and it
 * does not check that the credential matches loginType.
 */
package com.talvirix.zhaoxianwang.bean;

public class LoginRequestBean {

    /**
     * userName : string
     * password : string
     * phoneCode : string
     * loginType : 1
     * clientIdentityType : 1
     */

    /**
     * The phone number.
     */
    private String userName;
    /**
     * Read together with loginType 1; no clearing happens here when the other type is used.
     */
    private String password;
    /**
     * The SMS code, read together with loginType 2.
     */
    private String phoneCode;
    /**
     * 1 password, 2 SMS code.
     */
    private int loginType;
    /**
     * 1 retail, 2 wholesale.
     */
    private int clientIdentityType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getClientIdentityType() {
        return clientIdentityType;
    }

    public void setClientIdentityType(int clientIdentityType) {
        this.clientIdentityType = clientIdentityType;
    }
}
