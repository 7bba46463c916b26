/*
 * Carries a goods class id and an int count, the two fields in the sample below, with plain
 * accessors.
 */
package com.talvirix.zhaoxianwang.bean;

public class RecommendGoodsPagesRequestBean {

    /**
     * goodsClassId : string
     * count : 0
     */

    private String goodsClassId;
    /**
     * As a primitive, count reads 0 until set, while goodsClassId stays null.
     */
    private int count;

    public String getGoodsClassId() {
        return goodsClassId;
    }

    public void setGoodsClassId(String goodsClassId) {
        this.goodsClassId = goodsClassId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
