/*
 * Base activity whose onCreate sets the content view from the layout id the subclass returns, then
 * calls initView and then loadData, so views are in place before any data loading starts.
 * Lifecycle-bound Rx subscriptions come from the RxAppCompatActivity parent.
 */
package com.talvirix.framework.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {
    private String remark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutRes());

        initView();

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置布局
     */
    protected abstract int setLayoutRes();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 加载数据
     */
    protected abstract void loadData();
}
