/*
 * Gives SharedPreferenceUtils the application context once at process start, before any activity
 * reads stored values.
 */
package com.talvirix.zhaoxianwang.ui;

import android.app.Application;

import com.talvirix.framework.util.SharedPreferenceUtils;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化SharedPreferenceUtils的上下文实例
        SharedPreferenceUtils.getInstance().init(this);
    }
}
