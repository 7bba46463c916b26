/*
 * Builds a business application: the applicant's name, phone number, free-text content and type.
 * The same class serves both application screens, which differ only in the type they set.
 */
package com.talvirix.zhaoxianwang.bean;

public class SaveBusinessJoinRequestBean {

    /**
     * name : string
     * phoneNumber : string
     * content : string
     * type : 1
     */

    private String name;
    /**
     * Sent as entered, with no format check here.
     */
    private String phoneNumber;
    /**
     * Free text describing the application.
     */
    private String content;
    /**
     * The kind of application: 1 = alliance (ApplyAllianceActivity), 2 = agent
     * (ApplyAgentActivity).
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
