/*
 * Event object carrying one int, the tab to select; it is set in the constructor and can be
 * changed through the setter.
 */
package com.talvirix.zhaoxianwang.event;

public class AllOrderActivityEvent {

    private int selectTab;

    public AllOrderActivityEvent(int selectTab) {
        this.selectTab = selectTab;
    }

    public int getSelectTab() {
        return selectTab;
    }

    public void setSelectTab(int selectTab) {
        this.selectTab = selectTab;
    }
}
