/*
 * Verifies a user by phone number and SMS code so they can go on to set a new password. The phone
 * field feeds sendPhoneCode, which asks the server for a code, while countDown locks the get-code
 * button for 60 seconds. The code field drives the Next button's colour. Next calls login with
 * login type 2 (code login), an empty password and the identity read from the launching intent. On
 * success the returned user id, token and identity are saved, and SettingPasswordActivity opens
 * with initType 2. countDown replaces the countDownTimer field and onDestroy cancels it.
 */
package com.talvirix.zhaoxianwang.ui.login.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

/**
 * @描述: 忘记密码页
 */
public class ForgetPasswordActivity extends BaseActivity {
    // 返回图标
    private ImageView mIvBack;
    // 选择地区代码View
    private LinearLayout mLlSelectAreaCode;
    // 区号
    private TextView mTvAreaCode;
    // 手机号输入框
    private EditText mEtPhoneNum;
    // 验证码输入框
    private EditText mEtVerCode;
    // 获取验证码
    private TextView mTvGetVerCode;
    // 下一步按钮
    private LinearLayout mLlNextStep;
    // 用户身份
    private int identity;
    // 验证码倒计时，页面销毁时取消
    private CountDownTimer countDownTimer;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_forget_password;
    }

    /**
     * identity is read first because both the Next handler and login use it; a missing extra gives
     * 0, which is then sent unchanged as the client identity type.
     */
    @Override
    protected void initView() {
        // 获取用户身份
        identity = getIntent().getIntExtra("identity", 0);

        mIvBack = findViewById(R.id.iv_back_forgetPwd_activity);
        mLlSelectAreaCode = findViewById(R.id.ll_selectAreaCode_forgetPwd_activity);
        mTvAreaCode = findViewById(R.id.tv_areaCode_forgetPwd_activity);
        mEtPhoneNum = findViewById(R.id.et_phoneNum_forgetPwd_activity);
        mEtVerCode = findViewById(R.id.et_verificationCode_forgetPwd_activity);
        mTvGetVerCode = findViewById(R.id.tv_getVerCode_forgetPwd_activity);
        mLlNextStep = findViewById(R.id.ll_nextStep_forgetPwd_activity);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only emptiness is checked, so any non-empty text is sent as the phone number. The
        // countdown starts as soon as the request is issued, without waiting for the server's
        // reply.
        mTvGetVerCode.setOnClickListener(v -> {
            if (mEtPhoneNum.getText() != null && !TextUtils.isEmpty(mEtPhoneNum.getText().toString())) {
                sendPhoneCode(mEtPhoneNum.getText().toString());
                countDown();
            } else {
                Toast.makeText(ForgetPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            }
        });

        mEtVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Green means the code field has text and grey means it is empty. The colour is
                // only a visual cue, because the click handler below re-checks both fields itself.
                if (!TextUtils.isEmpty(s.toString())) {
                    // 设置下一步按钮为绿色
                    mLlNextStep.setBackground(getDrawable(R.drawable.rounded_rectangle_green_bg));
                } else {
                    mLlNextStep.setBackground(getDrawable(R.drawable.rounded_rectangle_grey_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The phone is checked before the code, so with both fields empty only the phone prompt is
        // shown.
        mLlNextStep.setOnClickListener(v -> {
            if (mEtPhoneNum.getText() != null && !TextUtils.isEmpty(mEtPhoneNum.getText().toString())) {
                if (mEtVerCode.getText() != null && !TextUtils.isEmpty(mEtVerCode.getText().toString())) {
                    // Argument 2 selects code login, and the password is an empty string because
                    // this screen collects only the phone number and the code.
                    login(mEtPhoneNum.getText().toString(), "", mEtVerCode.getText().toString(), 2, identity);
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ForgetPasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            }
        });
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

        // On success the server's reply text is shown as a toast. On error it is only logged, and
        // the countdown that has already started keeps running.
        HttpMethods.getHttpMethods().sendPhoneCode(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<String>(this, false) {
            @Override
            protected void onHandleSuccess(String s) {
                Log.e("LoginActivity.sendPhoneCode", "onHandleSuccess = " + s);
                Toast.makeText(ForgetPasswordActivity.this, s, Toast.LENGTH_SHORT).show();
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
        HttpMethods.getHttpMethods().login(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<LoginResponseBean>(this, false) {
            @Override
            protected void onHandleSuccess(LoginResponseBean loginResponseBean) {
                // These three keys are written before navigating, so they are already stored when
                // SettingPasswordActivity opens.
                SharedPreferenceUtils.getInstance().putString("userId", loginResponseBean.getUserId());
                SharedPreferenceUtils.getInstance().putString("token", loginResponseBean.getToken());
                SharedPreferenceUtils.getInstance().putInt("userIdentity", loginResponseBean.getClientIdentityType());

                Intent intent = new Intent();
                // initType 2 is this screen's value; LoginActivity passes 1 when the server
                // reports that a password is needed.
                intent.putExtra("initType", 2);
                intent.setClass(ForgetPasswordActivity.this, SettingPasswordActivity.class);
                // This activity is not finished, so pressing back on the next screen returns here.
                startActivity(intent);
            }

            @Override
            protected void onRequestError(Throwable throwable) {
                // A failed login is only logged here, and the user stays on this screen.
                Log.e("LoginActivity.login", "onRequestError = " + throwable.toString());
            }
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
            // The first tick arrives right after start, so the button is disabled almost at once.
            // The seconds use integer division; for example, 59,400 ms left displays 59.
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetVerCode.setEnabled(false);
                mTvGetVerCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // After the full 60 seconds the button is enabled again with a retry label, so
                // another code can be requested.
                mTvGetVerCode.setEnabled(true);
                mTvGetVerCode.setText("重新获取验证码");
            }
        };

        // Each call builds a new timer and stores it in countDownTimer, so onDestroy cancels only
        // the most recent one.
        countDownTimer.start();
    }

    /**
     * There is nothing to load up front; this screen makes network calls only in response to
     * clicks.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null until the first code request. Cancelling it stops the ticks that would
        // otherwise keep updating the button after the screen is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
