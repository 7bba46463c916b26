/*
 * Shows a full-screen splash for one second, then opens MainActivity if the stored isLogin flag is
 * true or IdentityActivity otherwise. It finishes itself in both cases, so it is not left on the
 * back stack.
 */
package com.talvirix.zhaoxianwang.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.ui.login.activity.IdentityActivity;

/**
 * @package : com.talvirix.zhaoxianwang.ui
 * @description : 欢迎页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int setLayoutRes() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // The delay is in milliseconds, and the posted task is never removed, so it still runs if
        // the splash is left earlier.
        new Handler().postDelayed(() -> {
            // A missing isLogin entry reads as false, so a fresh install goes to IdentityActivity.
            if (SharedPreferenceUtils.getInstance().getBoolean("isLogin", false)) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, IdentityActivity.class));
                finish();
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave during the wait; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadData() {

    }
}
