package com.talvirix.zhaoxianwang.bean;

public class GuessGoodsPagesRequestBean {

    /**
     * count : 0
     */

    /**
     * How many goods to return at most.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
