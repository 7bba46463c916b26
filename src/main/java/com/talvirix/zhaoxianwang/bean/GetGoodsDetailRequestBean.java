/*
 * Request body naming the one goods item whose detail is wanted.
 */
package com.talvirix.zhaoxianwang.bean;

public class GetGoodsDetailRequestBean {

    /**
     * goodsId : string
     */

    private String goodsId;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
