/*
 * Changes the password of a signed-in user through three fields: the old password, the new one and
 * a repeat of it, each with its own show/hide eye toggle. The confirm button checks the fields in
 * a fixed order and, once all pass, sends change type 2 through the shared change-password
 * request. A true result wipes the stored userId and token, marks the user as logged out and
 * restarts the task at IdentityActivity, so the user has to sign in again.
 */
package com.talvirix.zhaoxianwang.ui.login.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.SetChangePasswordRequestBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

public class UpdatePassWordActivity extends BaseActivity {
    /**
     * Visibility flags for the three fields. Each starts false, so the first click on an eye
     * applies masking and shows the closed-eye icon; later clicks alternate between masked and
     * plain.
     */
    private boolean isOldPwd = false, isNewPwd = false, isNewPwd2 = false;

    private EditText mEtOldPwd;
    private ImageView mIvShowOldPwd;
    private EditText mEtNewPwd;
    private ImageView mIvShowNewPwd;
    private EditText mEtNewPwd2;
    private ImageView mIvShowNewPwd2;
    private LinearLayout mLlBtn;

    private TitleBar titleBar;


    @Override
    protected void initView() {
        // The title bar is created in code, and its left icon finishes this screen.
        titleBar = new TitleBar(this);
        titleBar.setTitleText("修改密码");
        titleBar.setLeftIcoListener(view -> {
            finish();
        });
        mEtOldPwd = findViewById(R.id.et_oldPwd_updatePwd_activity);
        mIvShowOldPwd = findViewById(R.id.iv_showOldPwd_updatePwd_activity);
        mEtNewPwd = findViewById(R.id.et_newPwd_updatePwd_activity);
        mIvShowNewPwd = findViewById(R.id.iv_showNewPwd_updatePwd_activity);
        mEtNewPwd2 = findViewById(R.id.et_newPwd2_updatePwd_activity);
        mIvShowNewPwd2 = findViewById(R.id.iv_showNewPwd2_updatePwd_activity);
        mLlBtn = findViewById(R.id.ll_notarize_updatePwd_activity);
        mIvShowOldPwd.setOnClickListener(view -> {
            if (isOldPwd) {
                mEtOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIvShowOldPwd.setImageResource(R.mipmap.eyes_open);
                isOldPwd = false;
            } else {
                mEtOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIvShowOldPwd.setImageResource(R.mipmap.eyes_close);
                isOldPwd = true;
            }
        });
        mIvShowNewPwd.setOnClickListener(view -> {
            if (isNewPwd) {
                mEtNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIvShowNewPwd.setImageResource(R.mipmap.eyes_open);
                isNewPwd = false;
            } else {
                mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIvShowNewPwd.setImageResource(R.mipmap.eyes_close);
                isNewPwd = true;
            }
        });
        mIvShowNewPwd2.setOnClickListener(view -> {
            if (isNewPwd2) {
                mEtNewPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIvShowNewPwd2.setImageResource(R.mipmap.eyes_open);
                isNewPwd2 = false;
            } else {
                mEtNewPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIvShowNewPwd2.setImageResource(R.mipmap.eyes_close);
                isNewPwd2 = true;
            }
        });

        // The checks run in order and stop at the first failure, each with its own toast: old
        // empty, new empty, repeat empty, then repeat not equal to new. For example, old "a", new
        // "abc" and repeat "abd" pass the first three checks and fail only at the mismatch. Unlike
        // SettingPasswordActivity, no six-character minimum is checked.
        mLlBtn.setOnClickListener(view -> {
            if (TextUtils.isEmpty(mEtOldPwd.getText().toString())) {
                Toast.makeText(UpdatePassWordActivity.this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mEtNewPwd.getText().toString())) {
                Toast.makeText(UpdatePassWordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mEtNewPwd2.getText().toString())) {
                Toast.makeText(UpdatePassWordActivity.this, "请输入二次新密码", Toast.LENGTH_SHORT).show();
            } else if (!mEtNewPwd2.getText().toString().equals(mEtNewPwd.getText().toString())){
                Toast.makeText(UpdatePassWordActivity.this, "2次输入的密码不相同", Toast.LENGTH_SHORT).show();
            }else {
                // Type 2 is the value sent only from this screen, distinct from the 1 and 3 that
                // SettingPasswordActivity sends. The new password is read from the first
                // new-password field.
                setChangePassword(mEtOldPwd.getText().toString(), mEtNewPwd.getText().toString(), 2);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_update_password;
    }

    /**
     * Builds the request the same way as SettingPasswordActivity: first the bean, then the request
     * body, then the post, which returns a Boolean result.
     */
    private void setChangePassword(String oldPassword, String newPassword, int changePasswordType) {
        SetChangePasswordRequestBean setChangePasswordRequestBean = new SetChangePasswordRequestBean();
        setChangePasswordRequestBean.setOldPassword(oldPassword);
        setChangePasswordRequestBean.setNewPassword(newPassword);
        setChangePasswordRequestBean.setChangePasswordType(changePasswordType);
        ConvertIntoRequestBody<SetChangePasswordRequestBean> setChangePasswordRequestBeanConvertIntoRequestBody = new ConvertIntoRequestBody<>(setChangePasswordRequestBean);
        HttpMethods.getHttpMethodsWithToken().setChangePassword(setChangePasswordRequestBeanConvertIntoRequestBody.getRequestBody(), UpdatePassWordActivity.this, new BaseObserver<Boolean>(UpdatePassWordActivity.this, true, "密码提交中") {
            @Override
            protected void onHandleSuccess(Boolean aBoolean) {
                // Only a true result clears the session; a false result leaves the fields and the
                // stored login untouched.
                if (aBoolean) {
                    Toast.makeText(UpdatePassWordActivity.this, "修改密码成功！", Toast.LENGTH_SHORT).show();
                    // The stored userId and token are overwritten with empty strings rather than
                    // removed, and isLogin is set to false. This happens before navigation, so the
                    // values are already cleared when IdentityActivity starts.
                    SharedPreferenceUtils.getInstance().putString("userId", "");
                    SharedPreferenceUtils.getInstance().putString("token", "");
                    SharedPreferenceUtils.getInstance().putBoolean("isLogin", false);
                    Intent intent = new Intent(UpdatePassWordActivity.this, IdentityActivity.class);
                    // Clearing the task stops back navigation into any screen that was opened
                    // while the user was logged in.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }
}
