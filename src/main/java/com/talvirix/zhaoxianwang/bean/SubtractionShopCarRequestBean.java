package com.talvirix.zhaoxianwang.bean;

public class SubtractionShopCarRequestBean {

    /**
     * id : string
     */

    /**
     * The cart row's id.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
