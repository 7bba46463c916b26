/*
 * Base fragment whose onCreateView inflates the subclass's layout id, passes the new view to
 * initView, calls loadData and returns the view. Views are found on the passed view, since
 * getView() is still null at this point. Lifecycle-bound Rx subscriptions come from the RxFragment
 * parent.
 */
package com.talvirix.framework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    private String remark;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View itemView = inflater.inflate(setLayoutRes(), container, false);

        initView(itemView);

        loadData();

        return itemView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /** 设置布局 */
    protected abstract int setLayoutRes();

    /** 初始化View */
    protected abstract void initView(View view);

    /** 加载数据 */
    protected abstract void loadData();
}
