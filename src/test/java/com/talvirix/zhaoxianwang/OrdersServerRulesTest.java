/*
 * Drives the order endpoints over post with the seed user's token, then reads the user's balance
 * and order statuses straight from server.state to see what each call changed. Cancelling moves an
 * order to status 7 and a refund moves it to 9. A refund or payment through the balance shows up
 * in balance(). Reads of server.state happen inside synchronized (server.state), the same lock the
 * tests hold when they write to it.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvirix.stub.ShopState;

import org.junit.Before;
import org.junit.Test;

/** The order rules of the stand-in server that the order screens rest on (seed orders o1..o5 in statuses 1, 2, 4, 5, 6). */
public class OrdersServerRulesTest extends AppTestBase {

    /**
     * Token of the seed user, set again before each test and sent with every call.
     */
    private String token;

    @Before
    public void login() {
        token = loginAsSeedUser();
    }

    @Test
    public void onlyUnpaidOrdersAndPickupOrdersNotYetReceivedCanBeCancelled() {
        for (String id : new String[]{"o2", "o4", "o5"}) { // delivery paid, received, done
            // Each of these three is refused with the same message.
            assertEquals("该订单不能取消", call("Orders/CancelOrder", "{id:" + id + "}").get("msg").getAsString());
        }
        assertTrue(call("Orders/CancelOrder", "{id:o1}").get("data").getAsBoolean());
        // o1 was unpaid, so cancelling it gives nothing back and the balance stays at 500.
        assertEquals(500, balance(), 1e-9);
        assertTrue(call("Orders/CancelOrder", "{id:o3}").get("data").getAsBoolean()); // pickup in delivery, paid by balance
        // o3 was paid from the balance, so its 12.8 goes back: 500 + 12.8 = 512.8.
        assertEquals(512.8, balance(), 1e-9);
        // An order already cancelled cannot be cancelled a second time.
        assertFalse(call("Orders/CancelOrder", "{id:o3}").get("isSuccess").getAsBoolean());
        // o1 and o3 are now 7, while o2, o4 and o5 keep 2, 5 and 6.
        assertEquals("7 2 7 5 6", statuses());
    }

    @Test
    public void payAgainPaysOnlyAnUnpaidOrderAndTheBalanceOnlyWhenItCovers() {
        // Paying again by Alipay (payType 2) leaves the order at status 1 and returns pay data
        // that carries the order number.
        JsonObject alipay = call("Orders/OrderReloadPay", "{orderId:o1,payType:2}").getAsJsonObject("data");
        assertEquals(1, alipay.get("status").getAsInt());
        assertTrue(alipay.get("aliPayData").getAsString().contains("ZX202406011012301001"));
        // With 20 in the balance, less than the 20.8 that o1 costs, a balance payment is refused
        // and nothing is taken.
        synchronized (server.state) {
            server.state.userById("u1").balance = 20;
        }
        assertEquals(1, call("Orders/OrderReloadPay", "{orderId:o1,payType:1}").getAsJsonObject("data").get("status").getAsInt());
        assertEquals(20, balance(), 1e-9);
        synchronized (server.state) {
            server.state.userById("u1").balance = 20.8;
        }
        // With exactly 20.8 the payment goes through at status 2, and the balance drops to 0.
        assertEquals(2, call("Orders/OrderReloadPay", "{orderId:o1,payType:1}").getAsJsonObject("data").get("status").getAsInt());
        assertEquals(0, balance(), 1e-9);
        // Once paid, o1 is not taken for another payment.
        assertEquals("该订单不是待付款订单", call("Orders/OrderReloadPay", "{orderId:o1,payType:1}").get("msg").getAsString());
    }

    @Test
    public void receiveCommentAndRefundFollowTheStatus() {
        // o2 (status 2) cannot be signed for, while o3 (status 4) can.
        assertEquals("该订单不能签收", call("Orders/SignInOrder", "{id:o2}").get("msg").getAsString());
        assertTrue(call("Orders/SignInOrder", "{id:o3}").get("data").getAsBoolean());

        assertEquals("该订单不能评价", call("Orders/OrderComment", "{orderId:o2,orderGoodsCommentList:[]}").get("msg").getAsString());
        // A comment needs one entry per goods of the order, so an empty list for o3 is refused
        // while its single entry for og5 is accepted.
        assertEquals("您有商品未评价！", call("Orders/OrderComment", "{orderId:o3,orderGoodsCommentList:[]}").get("msg").getAsString());
        assertTrue(call("Orders/OrderComment", "{orderId:o3,orderGoodsCommentList:[{orderGoodsId:og5,score:2,context:'偏酸'}]}")
                .get("data").getAsBoolean());
        synchronized (server.state) {
            // The saved comment is appended last and carries og5's goods id and the user's
            // nickname.
            ShopState.Comment last = server.state.comments.get(server.state.comments.size() - 1);
            assertEquals("g3 2 偏酸 张小鲜", last.goodsId + " " + last.score + " " + last.context + " " + last.nickName);
        }

        assertEquals("该订单不能申请退款", call("Orders/RefundOrder", "{orderId:o2,refundReason:'不要了'}").get("msg").getAsString());
        assertTrue(call("Orders/RefundOrder", "{orderId:o3,refundReason:'不要了'}").get("data").getAsBoolean()); // done, balance
        // Refunding o3, which was paid from the balance, puts its 12.8 back. o4 was paid by Alipay
        // and leaves the balance as it is.
        assertEquals(512.8, balance(), 1e-9);
        assertTrue(call("Orders/RefundOrder", "{orderId:o4,refundReason:'不要了'}").get("data").getAsBoolean()); // received, Alipay
        assertEquals(512.8, balance(), 1e-9);
        // o3 (signed and commented) and o4 are now both 9.
        assertEquals("1 2 9 9 6", statuses());

        // Listing status 9 returns both refunded orders, each with a refund time.
        JsonArray refunds = call("Orders/UserOrderPages", "{status:9,pageIndex:1,pageSize:10}").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(2, refunds.size());
        assertEquals("o3", refunds.get(0).getAsJsonObject().get("id").getAsString()); // newest first
        assertFalse(refunds.get(0).getAsJsonObject().get("refundTimeString").getAsString().isEmpty());
        JsonArray badges = call("Orders/GetHomeOrderList", "{}").getAsJsonArray("data");
        // The fifth badge entry counts the two refunds.
        assertEquals("{\"status\":9,\"count\":2}", badges.get(4).toString());
    }

    /**
     * Bodies are written as loose JSON with unquoted keys and values and single quotes, which
     * JsonParser.parseString reads leniently.
     */
    private JsonObject call(String path, String body) {
        return post(path, JsonParser.parseString(body).getAsJsonObject(), token);
    }

    private double balance() {
        synchronized (server.state) {
            return server.state.userById("u1").balance;
        }
    }

    /**
     * Joins the user's order statuses in list order with single spaces; for example, the seed
     * orders give "1 2 4 5 6".
     */
    private String statuses() {
        StringBuilder s = new StringBuilder();
        synchronized (server.state) {
            for (ShopState.Order o : server.state.userById("u1").orders) s.append(s.length() == 0 ? "" : " ").append(o.status);
        }
        return s.toString();
    }
}
