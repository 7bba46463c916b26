/*
 * Lets the user set a password, submits it to the server through the shared change-password
 * request, and then moves to another screen. The integer extra read into initType drives three
 * choices: whether the skip link shows, which change type is sent, and where a successful submit
 * goes. initView wires every listener, so setChangePassword runs only from the submit click and
 * only after the six-character check passes. The old password is always sent as an empty string.
 */
package com.talvirix.zhaoxianwang.ui.login.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.SetChangePasswordRequestBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

public class SettingPasswordActivity extends BaseActivity {

    private ImageView mIvBack;
    private TextView mTvSkip;
    private EditText mEtPassword;
    private ImageView mIvShowBtn;
    private LinearLayout mLlLoginBtn;

    /**
     * Read from the launching intent's "initType" extra. A missing extra gives 0, which takes the
     * same paths as any value other than 1 or 2.
     */
    private int initType;


    @Override
    protected int setLayoutRes() {
        // The fullscreen flag is added as a side effect of supplying the layout id, so it is set
        // when the base class asks for the layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_setting_password;
    }

    @Override
    protected void initView() {
        initType =  getIntent().getIntExtra("initType",0);
          mIvBack = findViewById(R.id.iv_back_settingPwd_activity);
          mTvSkip = findViewById(R.id.tv_skip_settingPwd_activity);
          mEtPassword = findViewById(R.id.et_password_settingPwd_activity);
          mIvShowBtn = findViewById(R.id.iv_showPwd_settingPwd_activity);
          mLlLoginBtn = findViewById(R.id.ll_loginBtn_settingPwd_activity);
        // Switches between plain and masked text. When isPwd is true the field is masked, so a
        // click unmasks it, shows the open-eye icon and clears the flag.
        mIvShowBtn.setOnClickListener(view -> {
            if (isPwd) {
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIvShowBtn.setImageResource(R.mipmap.eyes_open);
                isPwd = false;
            } else {
                mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIvShowBtn.setImageResource(R.mipmap.eyes_close);
                isPwd = true;
            }
        });
          mIvBack.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  finish();
              }
          });
          // Only value 2 hides the skip link; with initType 0 or 1 the user may skip straight to
          // the main screen.
          if (initType == 2){
              mTvSkip.setVisibility(View.GONE);
          }else {
              mTvSkip.setVisibility(View.VISIBLE);
          }
          mTvSkip.setOnClickListener(view -> {
              Intent intent = new Intent(SettingPasswordActivity.this,MainActivity.class);
              // NEW_TASK together with CLEAR_TASK drops every activity already in the task, so
              // pressing back on the main screen won't return into this flow.
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              startActivity(intent);
          });
          mEtPassword.addTextChangedListener(new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {

              }

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {
                  // Only recolours the button as a hint: grey below six characters, green from six
                  // on. For example, "abcde" stays grey and "abcdef" turns green. The click
                  // handler repeats the check because the button stays clickable in both states.
                  if (TextUtils.isEmpty(s.toString())||s.toString().length()<6){
                      mLlLoginBtn.setBackground(getDrawable(R.drawable.rounded_rectangle_grey_bg));
                  }else {
                      mLlLoginBtn.setBackground(getDrawable(R.drawable.rounded_rectangle_green_bg));
                  }
              }

              @Override
              public void afterTextChanged(Editable s) {

              }
          });
        mLlLoginBtn.setOnClickListener(view -> {
            // The minimum length is six characters; no upper limit or content rule is applied
            // here.
            if (mEtPassword.getText() == null || TextUtils.isEmpty(mEtPassword.getText().toString()) || mEtPassword.getText().toString().length() < 6) {
                Toast.makeText(SettingPasswordActivity.this,"请输入正确的密码格式！",Toast.LENGTH_SHORT).show();
            } else {
                int type = 0;
                String password = "";
                // initType 1 sends change type 1, and every other value, including 0 and 2, sends
                // type 3. Both branches read the same field text.
                if (initType == 1){
                    type = 1;
                    password = mEtPassword.getText().toString();
                }else {
                    type = 3;
                    password = mEtPassword.getText().toString();
                }

                // The old password is passed as an empty string because this screen has no
                // old-password field.
                setChangePassword("",password,type);
            }
        });
    }
    /**
     * Starts true, which matches the masked state the eye toggle assumes on its first click.
     */
    private boolean isPwd = true;
    @Override
    protected void loadData() {

    }
    /**
     * Copies the three values into the request bean, wraps the bean into a request body and posts
     * it. The Boolean result is delivered to the observer's onHandleSuccess.
     */
    private  void setChangePassword(String oldPassword, String newPassword, int changePasswordType){
        SetChangePasswordRequestBean setChangePasswordRequestBean = new SetChangePasswordRequestBean();
        setChangePasswordRequestBean.setOldPassword(oldPassword);
        setChangePasswordRequestBean.setNewPassword(newPassword);
        setChangePasswordRequestBean.setChangePasswordType(changePasswordType);
        ConvertIntoRequestBody<SetChangePasswordRequestBean> setChangePasswordRequestBeanConvertIntoRequestBody = new ConvertIntoRequestBody<>(setChangePasswordRequestBean);
        HttpMethods.getHttpMethodsWithToken().setChangePassword(setChangePasswordRequestBeanConvertIntoRequestBody.getRequestBody(), SettingPasswordActivity.this,new BaseObserver<Boolean>(SettingPasswordActivity.this,true,"密码提交中") {
            @Override
            protected void onHandleSuccess(Boolean aBoolean) {
                // A false result shows nothing and leaves the user on this screen.
                if (aBoolean){
                    Toast.makeText(SettingPasswordActivity.this,"密码设置成功！",Toast.LENGTH_SHORT).show();
                    // initType 1 goes to the main screen and clears the task. Any other value
                    // opens LoginPasswordActivity without flags, so this activity stays on the
                    // back stack below it.
                    if (initType == 1){
                        Intent intent = new Intent(SettingPasswordActivity.this,MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(SettingPasswordActivity.this,LoginPasswordActivity.class);
                        startActivity(intent);
                    }

                }

            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }
}
