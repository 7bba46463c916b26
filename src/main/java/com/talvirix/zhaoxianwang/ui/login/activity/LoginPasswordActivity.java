/*
 * Logs a user in with phone number and password, with links to code login and to password reset.
 * The login button checks both fields and calls login with type 1, an empty SMS code and the
 * identity from the launching intent. On success the session values and the isLogin flag are
 * saved, and MainActivity starts in a fresh task. The isPwd field tracks whether the password is
 * masked and flips on each tap of the eye icon. The identity is forwarded to both linked screens
 * so they keep the same role.
 */
package com.talvirix.zhaoxianwang.ui.login.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.LoginRequestBean;
import com.talvirix.zhaoxianwang.bean.LoginResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

/**
 * @描述: 密码登录页
 */
public class LoginPasswordActivity extends BaseActivity {
    // 返回
    private ImageView mIvBack;
    // 选择地区代码View
    private LinearLayout mLlAreaCode;
    // 区号
    private TextView mTvAreaCode;
    // 手机号输入框
    private EditText mEtPhoneNum;
    // 密码输入框
    private EditText mEtPassword;
    // 密码可见切换按钮
    private ImageView mIvShowBtn;
    // 登录按钮
    private LinearLayout mLlLoginBtn;
    // 忘记密码
    private TextView mTvForgetPwd;
    // 验证码登录
    private TextView mTvVerLogin;
    // 密码是否隐藏
    private boolean isPwd = true;
    // 用户身份
    private int identity;

    @Override
    protected int setLayoutRes() {
        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_login_password;
    }

    /**
     * A missing identity extra gives 0, which is sent unchanged as clientIdentityType.
     */
    @Override
    protected void initView() {
        // 获取用户身份
        identity = getIntent().getIntExtra("identity", 0);

        mIvBack = findViewById(R.id.iv_back_loginPwd_activity);
        mLlAreaCode = findViewById(R.id.ll_selectAreaCode_loginPwd_activity);
        mTvAreaCode = findViewById(R.id.tv_areaCode_loginPwd_activity);
        mEtPhoneNum = findViewById(R.id.et_phoneNum_loginPwd_activity);
        mEtPassword = findViewById(R.id.et_password_loginPwd_activity);
        mIvShowBtn = findViewById(R.id.iv_showPwd_loginPwd_activity);
        mLlLoginBtn = findViewById(R.id.ll_loginBtn_loginPwd_activity);
        mTvForgetPwd = findViewById(R.id.tv_forgetPwd_loginPwd_activity);
        mTvVerLogin = findViewById(R.id.tv_verLogin_loginPwd_activity);

        mLlLoginBtn.setOnClickListener(v -> {
            // The account is checked before the password, so with both fields empty only the
            // account prompt is shown. Text made only of spaces passes, because only emptiness is
            // tested.
            if (mEtPhoneNum.getText() != null && !TextUtils.isEmpty(mEtPhoneNum.getText().toString())) {
                if (mEtPassword.getText() != null && !TextUtils.isEmpty(mEtPassword.getText().toString())) {
                    // Type 1 selects password login. The SMS code is an empty string because this
                    // screen has no code field.
                    login(mEtPhoneNum.getText().toString(), mEtPassword.getText().toString(), "", 1, identity);
                } else {
                    Toast.makeText(LoginPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginPasswordActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
            }
        });

        mTvVerLogin.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("identity", identity);
            // The code-login screen is started as a new activity instead of by finishing this one,
            // so both stay on the back stack.
            intent.setClass(LoginPasswordActivity.this, LoginActivity.class);
            startActivity(intent);
        });

        mTvForgetPwd.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("identity", identity);
            // The identity is passed on because ForgetPasswordActivity sends it with its own code
            // login.
            intent.setClass(LoginPasswordActivity.this, ForgetPasswordActivity.class);
            startActivity(intent);
        });

        mIvBack.setOnClickListener(v -> finish());

        mIvShowBtn.setOnClickListener(v -> {
            // isPwd starts true, so the first tap reveals the password with
            // HideReturnsTransformationMethod and the open-eye icon, and the next tap masks it
            // again.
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
    }

    /**
     * Nothing is loaded up front; the only request is made when login is tapped.
     */
    @Override
    protected void loadData() {

    }

    /**
     * @描述: 请求登录
     *
     * @参数: [userName]用户名(手机号)
     * @参数: [password]用户密码
     * @参数: [phoneCode]短信验证码
     * @参数: [loginType]登录类型 1:密码登录 2:验证码登录
     * @参数: [clientIdentityType]身份类型 1:零售用户 2:批发用户
     * @返回值: void
     */
    private void login(String userName, String password, String phoneCode, int loginType, int clientIdentityType) {
        LoginRequestBean loginRequestBean = new LoginRequestBean();
        loginRequestBean.setUserName(userName);
        loginRequestBean.setPassword(password);
        loginRequestBean.setPhoneCode(phoneCode);
        loginRequestBean.setLoginType(loginType);
        loginRequestBean.setClientIdentityType(clientIdentityType);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody(loginRequestBean);
        HttpMethods.getHttpMethods().login(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<LoginResponseBean>(this, true, "登录中...") {
            @Override
            protected void onHandleSuccess(LoginResponseBean loginResponseBean) {
                // All four values are stored before MainActivity starts, so the session is already
                // saved when it opens.
                SharedPreferenceUtils.getInstance().putString("userId", loginResponseBean.getUserId());
                SharedPreferenceUtils.getInstance().putString("token", loginResponseBean.getToken());
                SharedPreferenceUtils.getInstance().putInt("userIdentity", loginResponseBean.getClientIdentityType());
                SharedPreferenceUtils.getInstance().putBoolean("isLogin", true);

                Intent intent = new Intent(LoginPasswordActivity.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK drops the login screens from the task, so pressing back
                // on MainActivity does not return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            protected void onRequestError(Throwable throwable) {
                // Failure is only logged, and the entered phone number and password stay in place
                // for a retry.
                Log.e("LoginActivity.login", "onRequestError = " + throwable.toString());
            }
        });
    }
}
