/*
 * Shows an about screen whose title bar back icon closes the activity and whose version label
 * reads "v" followed by the installed package's versionName.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;

public class AboutUsActivity extends BaseActivity {
    private TitleBar titleBar;

    private TextView mTvVersion;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        titleBar = new TitleBar(this);
        titleBar.setTitleText("关于我们");
        titleBar.setLeftIcoListener(view -> finish());

        mTvVersion = findViewById(R.id.tv_version_aboutUs_activity);

        PackageManager pm = getPackageManager();
        try {
            // Looks up this app's own package with no extra flags. If the lookup throws, the trace
            // is printed and the label keeps its layout text.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            mTvVersion.setText("v" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {

    }
}
