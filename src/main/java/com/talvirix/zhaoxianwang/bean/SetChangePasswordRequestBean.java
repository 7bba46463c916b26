package com.talvirix.zhaoxianwang.bean;

public class SetChangePasswordRequestBean {

    /**
     * oldPassword : string
     * newPassword : string
     * changePasswordType : 1
     */

    private String oldPassword;
    private String newPassword;
    /**
     * 1 first password after a code login, 2 change in settings (oldPassword is
     * checked), 3 reset after the forgotten-password code login.
     */
    private int changePasswordType;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public int getChangePasswordType() {
        return changePasswordType;
    }

    public void setChangePasswordType(int changePasswordType) {
        this.changePasswordType = changePasswordType;
    }
}
