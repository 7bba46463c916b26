/*
 * Checks the server rules behind the account screens by posting straight to the in-process server
 * with the seed user's token, with no activity involved. Each test logs in first. Calls that must
 * succeed go through data(), which demands code 200, and calls that must be refused go through
 * error(), which returns the refusal message. ids() flattens a list reply into one "[a, b]"
 * string, so a whole ordering, such as which address is default, is checked in one assertion. A
 * few checks read the server's state directly while holding its lock.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** The server rules the account screens rest on, called as the app calls them. */
public class AccountServerRulesTest extends AppTestBase {

    /**
     * Token from the seed user's login, sent as the token header by data() and error().
     */
    private String token;

    @Before
    public void login() {
        // loginAsSeedUser also writes the login preferences; only the returned token is used here.
        token = loginAsSeedUser();
    }

    @Test
    public void theSavedAddressBecomesTheDefault() {
        // An empty id saves a new address, and address() always asks for isDefault, so the new one
        // is what the default lookup returns.
        JsonObject added = data("UserInfo/SaveUserAddress", address("", "文化路1号")).getAsJsonObject();
        assertEquals(added.get("id"), data("UserInfo/GetDefaultUserAddress", new JsonObject()).getAsJsonObject().get("id"));
        // The only true flag is third, so the new address is listed after the two seed addresses
        // and is the only default.
        assertEquals("[false, false, true]", defaults());

        // Saving with the existing id a2 updates that address and moves the default to it, which
        // clears the mark on the address saved just before.
        data("UserInfo/SaveUserAddress", address("a2", "福华路99号"));
        JsonObject byDefault = data("UserInfo/GetDefaultUserAddress", new JsonObject()).getAsJsonObject();
        assertEquals("a2", byDefault.get("id").getAsString());
        assertEquals("福华路99号", byDefault.get("detailAddress").getAsString());
        assertEquals("[false, true, false]", defaults());

        // Refused saves: an empty detailAddress, then the unknown id a9. The next check shows
        // neither of them moved the default.
        assertEquals("您有信息未填写！", error("UserInfo/SaveUserAddress", address("", "")));
        assertEquals("地址不存在", error("UserInfo/SaveUserAddress", address("a9", "文化路1号")));
        assertEquals("[false, true, false]", defaults());
    }

    @Test
    public void historyHoldsOnlyUsedOrExpiredCoupons() {
        // Receiving c4 puts it in the usable list after c1.
        JsonObject receive = new JsonObject();
        receive.addProperty("id", "c4");
        data("Coupon/ReceiveCoupon", receive);

        assertEquals("[c1, c4]", ids(data("Coupon/UserCouponPage", page()), "couponId"));
        // The history page holds only c2, flagged used, and c5, flagged expired; the newly
        // received c4 is not in it.
        JsonArray history = data("Coupon/UserCouponHistoryPage", page()).getAsJsonObject().getAsJsonArray("list");
        assertEquals("[c2, c5]", ids(history, "couponId"));
        assertTrue(history.get(0).getAsJsonObject().get("isUsed").getAsBoolean());
        assertTrue(history.get(1).getAsJsonObject().get("isExpired").getAsBoolean());
    }

    @Test
    public void rechargeOrdersStayUnpaidAndRecordsAreNewestFirst() {
        // Each call fails one field only: amount 0 with a valid way, then a valid amount with way
        // 1. Each gets its own message.
        assertEquals("请选择充值金额", error("Orders/CreateRechargeOrder", recharge(0, 2)));
        assertEquals("请选择充值方式", error("Orders/CreateRechargeOrder", recharge(300, 1)));
        JsonObject aliPay = data("Orders/CreateRechargeOrder", recharge(300, 2)).getAsJsonObject();
        // Way 2 answers with aliPayData text that carries the amount with two decimals: 300
        // becomes "300.00".
        assertTrue(aliPay.get("aliPayData").getAsString().contains("300.00"));
        JsonObject weChat = data("Orders/CreateRechargeOrder", recharge(500, 3)).getAsJsonObject();
        // Way 3 answers with weChatPayData whose prepayid is "wx" followed by the order number.
        assertEquals("wx" + weChat.get("orderNumber").getAsString(),
                weChat.getAsJsonObject("weChatPayData").get("prepayid").getAsString());
        // After both orders the balance still reads 500 and two recharge orders exist, so creating
        // a recharge order credits nothing.
        synchronized (server.state) {
            assertEquals(500, server.state.userByPhone(SEED_PHONE).balance, 0);
            assertEquals(2, server.state.userByPhone(SEED_PHONE).rechargeOrders.size());
        }

        JsonObject pay = new JsonObject();
        pay.addProperty("orderId", "o1");
        pay.addProperty("payType", 1);
        // Pays order o1 with way 1 (balance), which adds a wallet record.
        data("Orders/OrderReloadPay", pay);
        JsonElement records = data("UserInfo/WalletRecordPages", page());
        // Three balance payments come before the recharge, and the order numbers run in descending
        // order, which is the ordering the test name calls newest first.
        assertEquals("[余额支付, 余额支付, 余额支付, 充值]", ids(records, "typeString"));
        assertEquals("[ZX202406011012301001, ZX202405281820051002, ZX202405250840001003, ZX202404201400001000]",
                ids(records, "orderNumber"));
    }

    @Test
    public void emptyFeedbackAndJoinFieldsAreRefused() {
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", "");
        // A single space counts as no content.
        feedback.addProperty("content", " ");
        assertEquals("请输入反馈意见", error("System/SaveFeedBack", feedback));
        JsonObject join = new JsonObject();
        // Only name is empty and every other field is filled, yet the join request is still
        // refused.
        join.addProperty("name", "");
        join.addProperty("phoneNumber", "13600136000");
        join.addProperty("content", "想开一家店");
        join.addProperty("type", 1);
        assertEquals("您有信息未填写！", error("System/SaveBusinessJoin", join));
        // Neither refused request left an entry on the server.
        synchronized (server.state) {
            assertTrue(server.state.feedbacks.isEmpty());
            assertTrue(server.state.businessJoins.isEmpty());
        }
    }

    private JsonElement data(String path, JsonObject body) {
        JsonObject reply = post(path, body, token);
        // The whole envelope is the failure message, so an unexpected refusal shows its msg.
        assertEquals(reply.toString(), 200, reply.get("code").getAsInt());
        return reply.get("data");
    }

    private String error(String path, JsonObject body) {
        JsonObject reply = post(path, body, token);
        // Only isSuccess is asserted; the code of a refusal is not checked.
        assertFalse(reply.get("isSuccess").getAsBoolean());
        return reply.get("msg").getAsString();
    }

    private String defaults() {
        // getAsString turns the isDefault booleans into "true"/"false", so the result reads like
        // "[false, true, false]".
        return ids(data("UserInfo/UserAddressPages", page()), "isDefault");
    }

    /** The values of key in a list or a page's list, as "[a, b]". */
    private static String ids(JsonElement listOrPage, String key) {
        // A bare array is used as it is; a page object gives up its "list" array.
        JsonArray list = listOrPage.isJsonArray() ? listOrPage.getAsJsonArray() : listOrPage.getAsJsonObject().getAsJsonArray("list");
        StringBuilder values = new StringBuilder();
        // A separator goes before every value but the first. For example, rows with couponId c1
        // and c4 give "[c1, c4]", and an empty list gives "[]".
        for (JsonElement e : list) values.append(values.length() == 0 ? "" : ", ").append(e.getAsJsonObject().get(key).getAsString());
        return "[" + values + "]";
    }

    private static JsonObject page() {
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", 1);
        // A page size of 100 keeps the short seed lists here on page 1.
        page.addProperty("pageSize", 100);
        return page;
    }

    private static JsonObject address(String id, String detailAddress) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("userName", "王五");
        a.addProperty("sex", 1);
        a.addProperty("province", "");
        a.addProperty("city", "山东省济南市历下区");
        a.addProperty("area", "");
        a.addProperty("detailAddress", detailAddress);
        a.addProperty("roomNumber", "2单元301");
        a.addProperty("phoneNumber", "13700137000");
        // Every address sent asks to be default, which the default checks in the first test rely
        // on.
        a.addProperty("isDefault", true);
        return a;
    }

    private static JsonObject recharge(double amount, int payType) {
        JsonObject r = new JsonObject();
        r.addProperty("amount", amount);
        r.addProperty("payType", payType);
        return r;
    }
}
