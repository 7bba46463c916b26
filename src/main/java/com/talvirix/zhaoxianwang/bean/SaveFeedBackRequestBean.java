/*
 * Builds a feedback submission: an id and the feedback text.
 */
package com.talvirix.zhaoxianwang.bean;

public class SaveFeedBackRequestBean {

    /**
     * id : string
     * content : string
     */

    /**
     * Empty for a new feedback.
     */
    private String id;
    /**
     * The feedback text, sent as entered with no length check here.
     */
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
