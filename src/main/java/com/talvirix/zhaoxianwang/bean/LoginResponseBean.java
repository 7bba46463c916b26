/*
 * Holds the fields of a login reply (an int client identity type, a user id, a token and a
 * need-password flag), each with a plain getter and setter; APIService.login returns it inside a
 * BaseBean.
 */
package com.talvirix.zhaoxianwang.bean;

public class LoginResponseBean {

    private int clientIdentityType;
    private String userId;
    private String token;
    private boolean isNeedPassword;

    public int getClientIdentityType() {
        return clientIdentityType;
    }

    public void setClientIdentityType(int clientIdentityType) {
        this.clientIdentityType = clientIdentityType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNeedPassword() {
        return isNeedPassword;
    }

    /**
     * The field is isNeedPassword, but the accessors are isNeedPassword and setNeedPassword, so
     * bean-style tools see a property named needPassword.
     */
    public void setNeedPassword(boolean needPassword) {
        isNeedPassword = needPassword;
    }

    @Override
    public String toString() {
        // Prints only userId, token and isNeedPassword; clientIdentityType does not appear in the
        // string.
        return "LoginResponseBean{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", isNeedPassword=" + isNeedPassword +
                '}';
    }
}
