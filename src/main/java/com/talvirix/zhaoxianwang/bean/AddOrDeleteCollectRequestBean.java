package com.talvirix.zhaoxianwang.bean;

/**
 * Body of both Goods/AddGoodsCollect and Goods/DeleteGoodsCollect.
 */
public class AddOrDeleteCollectRequestBean {

    /**
     * id : string
     */

    /**
     * The goods id.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
