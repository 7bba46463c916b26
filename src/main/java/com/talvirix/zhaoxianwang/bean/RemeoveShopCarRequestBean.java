/*
 * Wraps a list of shop-car id strings; the setter keeps the caller's list reference, and the
 * getter returns null until it is set.
 */
package com.talvirix.zhaoxianwang.bean;

import java.util.List;

public class RemeoveShopCarRequestBean {

    /**
     * shopCarIdList : ["string"]
     */

    private List<String> shopCarIdList;

    public List<String> getShopCarIdList() {
        return shopCarIdList;
    }

    public void setShopCarIdList(List<String> shopCarIdList) {
        this.shopCarIdList = shopCarIdList;
    }
}
