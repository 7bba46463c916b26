/*
 * Logs a user in by phone number and SMS code, with a link to password login. The get-code button
 * calls sendPhoneCode and countDown, which disables the button for 60 seconds. The login button
 * calls login with type 2 and the identity passed in by the launching screen. On success the user
 * id, token, identity and an isLogin flag are saved. The server's needPassword answer then chooses
 * between SettingPasswordActivity (initType 1) and MainActivity in a fresh task. countDown creates
 * the countDownTimer field and onDestroy cancels it.
 */
package com.talvirix.zhaoxianwang.ui.login.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.talvirix.zhaoxianwang.bean.SendPhoneCodeRequestBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

/**
 * @描述: 登录页
 */
public class LoginActivity extends BaseActivity {
    // 返回图标
    private ImageView mIvBack;
    // 选择地区代码View
    private LinearLayout mLlAreaCode;
    // 区号
    private TextView mTvAreaCode;
    // 手机号输入框
    private EditText mEtPhoneNum;
    // 验证码输入框
    private EditText mEtVerCode;
    // 获取验证码
    private TextView mTvGetVerCode;
    // 登录按钮
    private LinearLayout mLlLogin;
    // 密码登录
    private TextView mTvPwdLogin;
    // 用户身份
    private int identity;
    // 验证码倒计时，页面销毁时取消
    private CountDownTimer countDownTimer;

    @Override
    protected int setLayoutRes() {
        // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_login;
    }

    /**
     * identity arrives from IdentityActivity or LoginPasswordActivity as 1 or 2. If the extra is
     * absent it is 0, and that value is still sent with the login request.
     */
    @Override
    protected void initView() {
        // 获取用户身份
        identity = getIntent().getIntExtra("identity", 0);

        mIvBack = findViewById(R.id.iv_back_login_activity);
        mLlAreaCode = findViewById(R.id.ll_selectAreaCode_login_activity);
        mTvAreaCode = findViewById(R.id.tv_areaCode_login_activity);
        mEtPhoneNum = findViewById(R.id.et_phoneNum_login_activity);
        mEtVerCode = findViewById(R.id.et_verificationCode_login_activity);
        mTvGetVerCode = findViewById(R.id.tv_getVerCode_login_activity);
        mLlLogin = findViewById(R.id.ll_loginBtn_login_activity);
        mTvPwdLogin = findViewById(R.id.tv_pwdLogin_login_activity);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvGetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty phone field is rejected. The countdown starts as soon as the
                // request is sent, whatever the server answers.
                if (mEtPhoneNum.getText() != null && !TextUtils.isEmpty(mEtPhoneNum.getText().toString())) {
                    sendPhoneCode(mEtPhoneNum.getText().toString());
                    countDown();
                } else {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mEtVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // There is no branch for empty text, so once the field has held text the button
                // stays green even if it is cleared. The click handler checks the fields itself.
                if (!TextUtils.isEmpty(s.toString())) {
                    // 设置登录按钮为绿色
                    mLlLogin.setBackground(getDrawable(R.drawable.rounded_rectangle_green_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The phone is validated before the code, so with both fields empty only the phone prompt
        // appears.
        mLlLogin.setOnClickListener(v -> {
            if (mEtPhoneNum.getText() != null && !TextUtils.isEmpty(mEtPhoneNum.getText().toString())) {
                if (mEtVerCode.getText() != null && !TextUtils.isEmpty(mEtVerCode.getText().toString())) {
                    // Type 2 is code login. The password is an empty string because this screen
                    // collects only the phone number and the code.
                    login(mEtPhoneNum.getText().toString(), "", mEtVerCode.getText().toString(), 2, identity);
                } else {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            }
        });

        mTvPwdLogin.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The identity is forwarded so the password screen logs in with the same role.
            intent.putExtra("identity", identity);
            intent.setClass(LoginActivity.this, LoginPasswordActivity.class);
            startActivity(intent);
        });
    }

    /**
     * @描述: 验证码发送倒计时
     *
     * @参数: []
     * @返回值: void
     */
    private void countDown(){
        // 60秒倒计时
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling the button on every tick keeps it locked for the whole countdown. The
                // label shows whole seconds; for example, 42,700 ms left displays 42.
                mTvGetVerCode.setEnabled(false);
                mTvGetVerCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // The button is re-enabled only when the full 60 seconds run out. Cancelling the
                // timer when the screen is destroyed also stops onFinish from running.
                mTvGetVerCode.setEnabled(true);
                mTvGetVerCode.setText("重新获取验证码");
            }
        };

        // Each call stores a new timer in the field, so onDestroy can cancel only the latest one.
        countDownTimer.start();
    }

    /**
     * @描述: 请求发送验证码
     *
     * @参数: [phoneNum]手机号
     * @返回值: void
     */
    private void sendPhoneCode(String phoneNum) {
        SendPhoneCodeRequestBean sendPhoneCodeRequestBean = new SendPhoneCodeRequestBean();
        sendPhoneCodeRequestBean.setPhoneNumber(phoneNum);
        ConvertIntoRequestBody convertIntoRequestBody = new ConvertIntoRequestBody(sendPhoneCodeRequestBean);

        // On success the server's reply text is shown as a toast. Failure is only logged, so the
        // countdown that is already running still locks the button.
        HttpMethods.getHttpMethods().sendPhoneCode(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<String>(this, true, "请求发送中...") {
            @Override
            protected void onHandleSuccess(String s) {
                Log.e("LoginActivity.sendPhoneCode", "onHandleSuccess = " + s);
                Toast.makeText(LoginActivity.this, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onRequestError(Throwable throwable) {
                Log.e("LoginActivity.sendPhoneCode", "onRequestError = " + throwable.toString());
            }
        });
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
                // isLogin is written with the other session values before either navigation, so
                // both destinations start with the session already stored.
                SharedPreferenceUtils.getInstance().putString("userId", loginResponseBean.getUserId());
                SharedPreferenceUtils.getInstance().putString("token", loginResponseBean.getToken());
                SharedPreferenceUtils.getInstance().putInt("userIdentity", loginResponseBean.getClientIdentityType());
                SharedPreferenceUtils.getInstance().putBoolean("isLogin", true);

                // 判断是否需要密码
                if (loginResponseBean.isNeedPassword()) {
                    // 跳转到设置密码页
                    Intent intent = new Intent();
                    // initType 1 is used when the server says the account needs a password set;
                    // ForgetPasswordActivity uses 2.
                    intent.putExtra("initType", 1);
                    intent.setClass(LoginActivity.this, SettingPasswordActivity.class);
                    // In this branch the login screen stays on the back stack, unlike the
                    // MainActivity branch.
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes the existing task, including the identity
                    // and login screens, so pressing back on MainActivity does not return to them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            protected void onRequestError(Throwable throwable) {
                // A failed login is only logged; the user stays on this screen and can retry.
                Log.e("LoginActivity.login", "onRequestError = " + throwable.toString());
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null until the first code request. Cancelling it stops any further ticks
        // and onFinish after the screen is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
