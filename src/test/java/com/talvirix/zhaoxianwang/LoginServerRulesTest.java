/*
 * Calls the stub server's Login/Login and UserInfo/SetChangePassword endpoints directly through
 * post, with no screen involved. Code logins (loginType 2) first send a code with
 * About/SendPhoneCode and read it back with server.smsCode. Password logins (loginType 1) use the
 * seed account. The password-change tests take the token from a successful password login. They
 * check both the reply and the stored password, which is read under the server.state lock.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;

/** The stand-in server's login and password rules that the login screens rest on. */
public class LoginServerRulesTest extends AppTestBase {

    /**
     * A phone with no seeded account; the null check below and the "账号不存在" reply rely on that.
     */
    private static final String NEW_PHONE = "13900000002";

    @Test
    public void codeLoginChecksTheCodeAndCreatesNewUsersWithoutPassword() {
        assertError("请输入验证码", codeLogin(NEW_PHONE, "", 2));
        JsonObject send = new JsonObject();
        send.addProperty("phoneNumber", NEW_PHONE);
        assertEquals(200, post("About/SendPhoneCode", send, null).get("code").getAsInt());
        String code = server.smsCode(NEW_PHONE);
        // The wrong code is chosen to differ from the sent one: 111111 if the server sent 000000,
        // otherwise 000000.
        assertError("验证码错误", codeLogin(NEW_PHONE, code.equals("000000") ? "111111" : "000000", 2));
        // A refused code must not create the account.
        synchronized (server.state) {
            assertNull(server.state.userByPhone(NEW_PHONE));
        }

        JsonObject data = codeLogin(NEW_PHONE, code, 2).getAsJsonObject("data");
        // A user created by code login has no password yet, so the reply asks for one and echoes
        // the identity type 2 that was sent in.
        assertTrue(data.get("isNeedPassword").getAsBoolean());
        assertEquals(2, data.get("clientIdentityType").getAsInt());
        assertError("该账号未设置密码，请用验证码登录", passwordLogin(NEW_PHONE, ""));
        // Reusing a code that already logged in is refused, so each code works for one login only.
        assertError("验证码错误", codeLogin(NEW_PHONE, code, 2));
    }

    @Test
    public void passwordLoginAndTokenRules() {
        assertError("密码错误", passwordLogin(SEED_PHONE, "654321"));
        assertError("账号不存在", passwordLogin(NEW_PHONE, SEED_PASSWORD));
        JsonObject data = passwordLogin(SEED_PHONE, SEED_PASSWORD).getAsJsonObject("data");
        assertFalse(data.get("isNeedPassword").getAsBoolean());

        JsonObject change = change("", "abcdef", 1);
        // Both a missing and an unknown token answer 401, and the seed password is checked
        // unchanged before the valid-token call.
        assertEquals(401, post("UserInfo/SetChangePassword", change, null).get("code").getAsInt());
        assertEquals(401, post("UserInfo/SetChangePassword", change, "not-a-token").get("code").getAsInt());
        assertEquals(SEED_PASSWORD, seedPassword());
        assertEquals(200, post("UserInfo/SetChangePassword", change, data.get("token").getAsString()).get("code").getAsInt());
    }

    @Test
    public void setChangePasswordChecksOldPasswordOnlyForType2() {
        String token = passwordLogin(SEED_PHONE, SEED_PASSWORD).getAsJsonObject("data").get("token").getAsString();

        assertError("原密码错误", post("UserInfo/SetChangePassword", change("wrong1", "second2", 2), token));
        assertEquals(SEED_PASSWORD, seedPassword());
        // Type 3 skips the old password but still checks the format: 12345 is refused and first1
        // is accepted.
        assertError("请输入正确的密码格式！", post("UserInfo/SetChangePassword", change("", "12345", 3), token));
        assertTrue(post("UserInfo/SetChangePassword", change("", "first1", 3), token).get("data").getAsBoolean());
        assertTrue(post("UserInfo/SetChangePassword", change("first1", "second2", 2), token).get("data").getAsBoolean());

        // Only the latest password works, because second2 replaced first1.
        assertError("密码错误", passwordLogin(SEED_PHONE, "first1"));
        assertEquals(200, passwordLogin(SEED_PHONE, "second2").get("code").getAsInt());
    }

    private String seedPassword() {
        synchronized (server.state) {
            return server.state.userByPhone(SEED_PHONE).password;
        }
    }

    private static JsonObject change(String oldPassword, String newPassword, int type) {
        JsonObject body = new JsonObject();
        body.addProperty("oldPassword", oldPassword);
        body.addProperty("newPassword", newPassword);
        body.addProperty("changePasswordType", type);
        return body;
    }

    private JsonObject codeLogin(String phone, String code, int identity) {
        JsonObject body = new JsonObject();
        body.addProperty("userName", phone);
        body.addProperty("phoneCode", code);
        body.addProperty("loginType", 2);
        body.addProperty("clientIdentityType", identity);
        return post("Login/Login", body, null);
    }

    private JsonObject passwordLogin(String phone, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("userName", phone);
        body.addProperty("password", password);
        body.addProperty("loginType", 1);
        return post("Login/Login", body, null);
    }

    /**
     * An error reply must carry the expected message, isSuccess false and a code other than 200,
     * so a 200 reply that carries a message still fails.
     */
    private static void assertError(String msg, JsonObject reply) {
        assertEquals(msg, reply.get("msg").getAsString());
        assertFalse(reply.get("isSuccess").getAsBoolean());
        assertTrue(reply.get("code").getAsInt() != 200);
    }
}
