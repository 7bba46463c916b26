/*
 * Wires the settings screen's rows to actions; no data is loaded. Logging out blanks the stored
 * user id and token, sets the login flag to false, and starts IdentityActivity in a fresh, cleared
 * task. Other rows open the password-change and about pages, and the clear-cache row shows a
 * toast.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.ui.login.activity.IdentityActivity;
import com.talvirix.zhaoxianwang.ui.login.activity.UpdatePassWordActivity;

public class SettingActivity extends BaseActivity{
    private TitleBar titleBar;
    private RelativeLayout mRlPersonalInfo;
    private RelativeLayout mRlAccountAndSafely;
    private RelativeLayout mRlClear;
    private RelativeLayout mRlAboutUs;
    private LinearLayout mLlExit;
    @Override
    protected void initView() {
        mRlPersonalInfo = findViewById(R.id.rl_personalInfo_setting_activity);
        mRlAccountAndSafely = findViewById(R.id.rl_accountAndSafely_setting_activity);
        mRlClear = findViewById(R.id.rl_clear_setting_activity);
        mRlAboutUs = findViewById(R.id.rl_aboutUs_setting_activity);
        mLlExit = findViewById(R.id.ll_exit_setting_activity);

        titleBar = new TitleBar(this);
        titleBar.setTitleText("设置");
        titleBar.setLeftIcoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The lambdas below use this reference both as the Context for intents and to start
        // activities.
        SettingActivity activity = this;
        // 退出登录按钮
        mLlExit.setOnClickListener(v -> {
            // Credentials are overwritten before the new task starts, so they already hold the
            // logged-out values when the identity screen opens.
            SharedPreferenceUtils.getInstance().putString("userId", "");
            SharedPreferenceUtils.getInstance().putString("token", "");
            SharedPreferenceUtils.getInstance().putBoolean("isLogin", false);

            Intent intent = new Intent(activity, IdentityActivity.class);
            // CLEAR_TASK with NEW_TASK finishes every activity in the current task first, so back
            // cannot return to screens opened while logged in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        });

        // 账号与安全跳转
        mRlAccountAndSafely.setOnClickListener( v -> {
            Intent intent = new Intent();
            intent.setClass(activity, UpdatePassWordActivity.class);
            activity.startActivity(intent);
        });

        // 清除缓存点击事件
        mRlClear.setOnClickListener(v -> {
            // This handler shows the toast only; no other action happens on click.
            Toast.makeText(activity,"已清除缓存", Toast.LENGTH_SHORT).show();
        });

        // 关于我们页面跳转
        mRlAboutUs.setOnClickListener( v -> {
            Intent intent = new Intent();
            intent.setClass(activity, AboutUsActivity.class);
            activity.startActivity(intent);

        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_setting;
    }
}
