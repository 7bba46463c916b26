package com.talvirix.zhaoxianwang.ui.mine.activity;

/**
 * Agent application form: the alliance form sent as a SaveBusinessJoin request of type 2.
 */
public class ApplyAgentActivity extends ApplyAllianceActivity {

    @Override
    protected String getTitleText() {
        return "申请代理";
    }

    @Override
    protected int getJoinType() {
        return 2;
    }
}
