/*
 * Request body for a paged goods search by name. The caller fills the search text, the page number
 * and the page size, and the accessors hand them back unchanged.
 */
package com.talvirix.zhaoxianwang.bean;

public class SearchGoodsPagesRequestBean {

    /**
     * name : string
     * pageIndex : 1
     * pageSize : 10
     */

    /**
     * The search text.
     */
    private String name;
    /**
     * Page number, starting at 1.
     */
    private int pageIndex;
    /**
     * How many goods one page holds. With pageIndex 2 and pageSize 10, the page covers goods 11 to
     * 20.
     */
    private int pageSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
