/*
 * First screen of the login flow, where the user picks a role before logging in. Each button opens
 * LoginActivity with an identity extra, 1 for retail and 2 for wholesale, which the login screens
 * later send as clientIdentityType.
 */
package com.talvirix.zhaoxianwang.ui.login.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.zhaoxianwang.R;

/**
 * @描述: 选择身份
 */
public class IdentityActivity extends BaseActivity {
    // 零售用户登录按钮
    private LinearLayout mLlRetailUserBtn;
    // 批发商登录按钮
    private LinearLayout mLlWholesalerBtn;

    /**
     * The fullscreen flag is added to the window here, before the layout id is returned.
     */
    @Override
    protected int setLayoutRes() {
        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_identity;
    }

    @Override
    protected void initView() {
        mLlRetailUserBtn = this.findViewById(R.id.ll_retailUserBtn_identity_activity);
        mLlWholesalerBtn = this.findViewById(R.id.ll_wholesalerBtn_identity_activity);

        mLlRetailUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(IdentityActivity.this, LoginActivity.class);
                // Identity 1 is retail. This activity stays on the back stack, so pressing back on
                // the login screen returns to the role choice.
                intent.putExtra("identity", 1);
                startActivity(intent);
            }
        });

        mLlWholesalerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(IdentityActivity.this, LoginActivity.class);
                intent.putExtra("identity", 2);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
