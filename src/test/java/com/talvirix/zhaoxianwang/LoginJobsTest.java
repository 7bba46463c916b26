/*
 * Walks the login and account screens under Robolectric, checking both what the screens show and
 * what ends up in SharedPreferenceUtils and the server's state. Screens are chained through the
 * intent each activity starts: startNext and start open it, and waitForNext idles until the
 * server's answer has made the activity start one. codeLogin types a phone number, requests a
 * code, reads it back with server.smsCode and submits it. assertStoredLogin checks the stored
 * userId, identity and login flag, and proves the stored token by calling GetUserInfo with it.
 * passwordLogin posts to Login/Login directly to confirm that a password change took effect on the
 * server.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.login.activity.ForgetPasswordActivity;
import com.talvirix.zhaoxianwang.ui.login.activity.IdentityActivity;
import com.talvirix.zhaoxianwang.ui.login.activity.LoginActivity;
import com.talvirix.zhaoxianwang.ui.login.activity.LoginPasswordActivity;
import com.talvirix.zhaoxianwang.ui.login.activity.SettingPasswordActivity;
import com.talvirix.zhaoxianwang.ui.login.activity.UpdatePassWordActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The login and account jobs, through the screens against the stand-in server. */
public class LoginJobsTest extends AppTestBase {

    /**
     * The seed state has no user with this number, so its first code login creates one.
     */
    private static final String NEW_PHONE = "13900000001";
    private final SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance();

    @Test
    public void identityChoiceIsSentAsClientIdentityType() {
        // The wholesaler button must end up as identity 2, both on the server's user and in the
        // stored userIdentity.
        Activity login = chooseIdentity(R.id.ll_wholesalerBtn_identity_activity);
        assertEquals(LoginActivity.class, login.getClass());

        codeLogin(login, NEW_PHONE);
        // Waiting for the next screen ensures the server has created the user before it is looked
        // up.
        waitForNext(login);

        synchronized (server.state) {
            assertEquals(2, server.state.userByPhone(NEW_PHONE).clientIdentityType);
        }
        assertEquals(2, prefs.getInt("userIdentity", 0));
    }

    @Test
    public void codeLoginOfKnownUserOpensMainAndStoresLogin() {
        Activity login = chooseIdentity(R.id.ll_retailUserBtn_identity_activity);
        TextView getCode = login.findViewById(R.id.tv_getVerCode_login_activity);

        click(getCode);
        // An empty phone number is caught on the screen with no request, so the toast can be read
        // at once instead of waited for.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phoneNum_login_activity, SEED_PHONE);
        click(getCode);
        waitForToast("验证码已发送");
        assertTrue(getCode.getText().toString().startsWith("已发送("));
        assertFalse(getCode.isEnabled());
        // Running 61 seconds of main-looper time lets the countdown finish, which restores the
        // button's text and re-enables it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        click(login.findViewById(R.id.ll_loginBtn_login_activity));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_verificationCode_login_activity, server.smsCode(SEED_PHONE));
        click(login.findViewById(R.id.ll_loginBtn_login_activity));

        Intent next = waitForNext(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK starts MainActivity in a new task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertStoredLogin(SEED_PHONE, 1);
    }

    @Test
    public void newUserSetsFirstPasswordOrSkips() {
        Activity login = chooseIdentity(R.id.ll_retailUserBtn_identity_activity);
        codeLogin(login, NEW_PHONE);
        Intent next = waitForNext(login);
        // The new user's next screen carries initType 1 and opens SettingPasswordActivity with the
        // login already stored.
        assertEquals(1, next.getIntExtra("initType", 0));
        Activity setting = start(next);
        assertEquals(SettingPasswordActivity.class, setting.getClass());
        assertStoredLogin(NEW_PHONE, 1);

        click(setting.findViewById(R.id.tv_skip_settingPwd_activity));
        // Skipping leads to MainActivity; the same setting activity object is then used again to
        // set a password.
        assertEquals(MainActivity.class.getName(), waitForNext(setting).getComponent().getClassName());

        type(setting, R.id.et_password_settingPwd_activity, "abc12");
        click(setting.findViewById(R.id.ll_loginBtn_settingPwd_activity));
        // "abc12" fails the screen's format check and "abc123" passes, and the server then accepts
        // a login with it.
        assertEquals("请输入正确的密码格式！", ShadowToast.getTextOfLatestToast());
        type(setting, R.id.et_password_settingPwd_activity, "abc123");
        click(setting.findViewById(R.id.ll_loginBtn_settingPwd_activity));
        waitForToast("密码设置成功！");
        assertEquals(MainActivity.class.getName(), waitForNext(setting).getComponent().getClassName());
        assertEquals(200, passwordLogin(NEW_PHONE, "abc123").get("code").getAsInt());
    }

    @Test
    public void passwordLoginChecksFieldsAndShowsServerMsg() {
        Activity login = chooseIdentity(R.id.ll_retailUserBtn_identity_activity);
        click(login.findViewById(R.id.tv_pwdLogin_login_activity));
        Activity pwd = startNext(login);
        assertEquals(LoginPasswordActivity.class, pwd.getClass());

        EditText password = pwd.findViewById(R.id.et_password_loginPwd_activity);
        // Each tap on the eye icon switches the password field between hidden and shown.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(pwd.findViewById(R.id.iv_showPwd_loginPwd_activity));
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(pwd.findViewById(R.id.iv_showPwd_loginPwd_activity));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(pwd.findViewById(R.id.ll_loginBtn_loginPwd_activity));
        // The empty-field checks run locally and in order, phone first and then password. A wrong
        // password is reported by the server, so that toast is waited for.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_phoneNum_loginPwd_activity, SEED_PHONE);
        click(pwd.findViewById(R.id.ll_loginBtn_loginPwd_activity));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_password_loginPwd_activity, "wrong1");
        click(pwd.findViewById(R.id.ll_loginBtn_loginPwd_activity));
        waitForToast("密码错误");

        type(pwd, R.id.et_password_loginPwd_activity, SEED_PASSWORD);
        click(pwd.findViewById(R.id.ll_loginBtn_loginPwd_activity));
        assertEquals(MainActivity.class.getName(), waitForNext(pwd).getComponent().getClassName());
        assertStoredLogin(SEED_PHONE, 1);
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        Activity login = chooseIdentity(R.id.ll_retailUserBtn_identity_activity);
        click(login.findViewById(R.id.tv_pwdLogin_login_activity));
        Activity pwd = startNext(login);
        click(pwd.findViewById(R.id.tv_forgetPwd_loginPwd_activity));
        Activity forget = startNext(pwd);
        assertEquals(ForgetPasswordActivity.class, forget.getClass());

        type(forget, R.id.et_phoneNum_forgetPwd_activity, SEED_PHONE);
        click(forget.findViewById(R.id.tv_getVerCode_forgetPwd_activity));
        // The code exists only after the request reaches the server, hence the wait before reading
        // it.
        waitFor("the code", () -> server.smsCode(SEED_PHONE) != null);
        type(forget, R.id.et_verificationCode_forgetPwd_activity, server.smsCode(SEED_PHONE));
        click(forget.findViewById(R.id.ll_nextStep_forgetPwd_activity));
        Activity setting = start(waitForNext(forget));
        assertEquals(SettingPasswordActivity.class, setting.getClass());
        // In the reset flow the skip option is not shown.
        assertFalse(setting.findViewById(R.id.tv_skip_settingPwd_activity).isShown());

        type(setting, R.id.et_password_settingPwd_activity, "newpass1");
        click(setting.findViewById(R.id.ll_loginBtn_settingPwd_activity));
        waitForToast("密码设置成功！");
        // After a reset, the next screen is password login instead of MainActivity.
        Activity again = start(waitForNext(setting));
        assertEquals(LoginPasswordActivity.class, again.getClass());
        type(again, R.id.et_phoneNum_loginPwd_activity, SEED_PHONE);
        type(again, R.id.et_password_loginPwd_activity, "newpass1");
        click(again.findViewById(R.id.ll_loginBtn_loginPwd_activity));
        assertEquals(MainActivity.class.getName(), waitForNext(again).getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksThenLogsOut() {
        loginAsSeedUser();
        Activity settings = launch(SettingActivity.class, null);
        click(settings.findViewById(R.id.rl_accountAndSafely_setting_activity));
        Activity update = startNext(settings);
        assertEquals(UpdatePassWordActivity.class, update.getClass());
        int button = R.id.ll_notarize_updatePwd_activity;

        // Each click reports the first failing local check, in order: old password, new password,
        // repeated password, then a mismatch. The old password is checked only by the server.
        click(update.findViewById(button));
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_oldPwd_updatePwd_activity, "wrong1");
        click(update.findViewById(button));
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_newPwd_updatePwd_activity, "changed1");
        click(update.findViewById(button));
        assertEquals("请输入二次新密码", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_newPwd2_updatePwd_activity, "changed2");
        click(update.findViewById(button));
        assertEquals("2次输入的密码不相同", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_newPwd2_updatePwd_activity, "changed1");
        click(update.findViewById(button));
        waitForToast("原密码错误");

        type(update, R.id.et_oldPwd_updatePwd_activity, SEED_PASSWORD);
        click(update.findViewById(button));
        waitForToast("修改密码成功！");
        // A successful change logs the user out: it opens IdentityActivity and clears the login
        // flag and the token.
        assertEquals(IdentityActivity.class.getName(), waitForNext(update).getComponent().getClassName());
        assertFalse(prefs.getBoolean("isLogin", true));
        assertEquals("", prefs.getString("token"));
        // The new password now works against the server.
        assertEquals(200, passwordLogin(SEED_PHONE, "changed1").get("code").getAsInt());
    }

    @Test
    public void exitClearsLoginAndNextStartShowsIdentity() {
        loginAsSeedUser();
        Activity settings = launch(SettingActivity.class, null);
        click(settings.findViewById(R.id.ll_exit_setting_activity));
        // Exiting is handled locally, so the next activity can be read at once without waitFor.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(IdentityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The defaults passed here are the opposite of the expected values, so a missing key would
        // fail the check.
        assertFalse(prefs.getBoolean("isLogin", true));
        assertEquals("", prefs.getString("token"));
        assertEquals("", prefs.getString("userId"));

        // Starts the app's launcher activity. After one second it moves on, and with the login
        // cleared it opens IdentityActivity.
        Activity splash = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(IdentityActivity.class, startNext(splash).getClass());
    }

    private Activity chooseIdentity(int button) {
        Activity identity = launch(IdentityActivity.class, null);
        click(identity.findViewById(button));
        return startNext(identity);
    }

    private void codeLogin(Activity login, String phone) {
        type(login, R.id.et_phoneNum_login_activity, phone);
        click(login.findViewById(R.id.tv_getVerCode_login_activity));
        waitFor("the code", () -> server.smsCode(phone) != null);
        type(login, R.id.et_verificationCode_login_activity, server.smsCode(phone));
        click(login.findViewById(R.id.ll_loginBtn_login_activity));
    }

    /** The activity the given one started once the server's answer arrived. */
    private Intent waitForNext(Activity from) {
        // peek leaves the intent queued and get then takes it, so a later call waits for the next
        // started activity.
        waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private void assertStoredLogin(String phone, int identity) {
        synchronized (server.state) {
            assertEquals(server.state.userByPhone(phone).id, prefs.getString("userId"));
        }
        // A code of 200 from GetUserInfo with the stored token shows that the token is accepted by
        // the server.
        assertEquals(200, post("UserInfo/GetUserInfo", new JsonObject(), prefs.getString("token")).get("code").getAsInt());
        assertEquals(identity, prefs.getInt("userIdentity", 0));
        assertTrue(prefs.getBoolean("isLogin", false));
    }

    private JsonObject passwordLogin(String phone, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("userName", phone);
        body.addProperty("password", password);
        // loginType 1 is the password login used by these tests, and it is sent with no token.
        body.addProperty("loginType", 1);
        return post("Login/Login", body, null);
    }
}
