package com.talvirix.zhaoxianwang.bean;

public class SaveShopCarRequestBean {

    /**
     * goodsId : string
     * goodsSpecId : string
     * buyCount : 1
     */

    private String goodsId;
    private String goodsSpecId;
    /**
     * Added to the count of the cart row for this goods and spec.
     */
    private int buyCount;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsSpecId() {
        return goodsSpecId;
    }

    public void setGoodsSpecId(String goodsSpecId) {
        this.goodsSpecId = goodsSpecId;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }
}
