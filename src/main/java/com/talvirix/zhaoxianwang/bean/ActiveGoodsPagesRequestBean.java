package com.talvirix.zhaoxianwang.bean;

public class ActiveGoodsPagesRequestBean {

    /**
     * activeId : string
     * activeName : string
     * pageIndex : 1
     * pageSize : 10
     */

    private String activeId;
    /**
     * The activity is found by name when activeId is empty, e.g. "hot_today".
     */
    private String activeName;
    /**
     * Page number, starting at 1.
     */
    private int pageIndex;
    private int pageSize;

    public String getActiveId() {
        return activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
