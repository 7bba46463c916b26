/*
 * Drives the server's cart and order endpoints directly with the seed user's token, then reads the
 * shared server state to see what each request changed. createOrder builds an Orders/CreateOrder
 * body for store st1 from rows made by item, so each test varies only the pay type, delivery type,
 * coupon and goods, while cartId wraps a cart row id for the subtraction endpoint. Every read or
 * write of server.state happens inside synchronized (server.state), holding its monitor while the
 * assertions run.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvirix.stub.ShopState;

import org.junit.Before;
import org.junit.Test;

/**
 * The stand-in server's cart and order rules that checkout rests on, for the seed user (cart rows
 * cr1 砀山酥梨 g2s1 ¥4.5 x2 and cr2 草原牛腩块 g8s1 ¥39.9 x1, balance 500, coupon uc1 ¥5 usable,
 * uc2 used, uc3 expired; store st1 delivers for ¥5).
 */
public class CartServerRulesTest extends AppTestBase {

    /**
     * Set before each test by login and sent with every post, so all requests act on the seed
     * user.
     */
    private String token;

    @Before
    public void login() {
        token = loginAsSeedUser();
    }

    /**
     * One orderGoodsList entry; the tests pass an empty cartId for goods that are not taken from a
     * cart row.
     */
    private static JsonObject item(String cartId, String goodsId, String specId, int count) {
        JsonObject item = new JsonObject();
        item.addProperty("goodsShopCarId", cartId);
        item.addProperty("goodsId", goodsId);
        item.addProperty("goodsSpecId", specId);
        item.addProperty("buyCount", count);
        return item;
    }

    /**
     * The delivery window is fixed, and userAddressId is a1 only for deliveryType 1 and empty
     * otherwise. The whole answer is returned so callers can read code, msg or data.
     */
    private JsonObject createOrder(int payType, int deliveryType, String couponId, JsonObject... items) {
        JsonObject body = new JsonObject();
        body.addProperty("storeId", "st1");
        JsonArray list = new JsonArray();
        for (JsonObject item : items) list.add(item);
        body.add("orderGoodsList", list);
        body.addProperty("payType", payType);
        body.addProperty("deliveryType", deliveryType);
        body.addProperty("deliveryStartTime", "2030-01-02 09:30:00");
        body.addProperty("deliveryEndTime", "2030-01-02 10:30:00");
        body.addProperty("userCouponId", couponId);
        body.addProperty("userAddressId", deliveryType == 1 ? "a1" : "");
        body.addProperty("remark", "");
        return post("Orders/CreateOrder", body, token);
    }

    private JsonObject cartId(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        return body;
    }

    @Test
    public void anOrderIsPricedFromTheGoodsWithDeliveryLessTheCouponAndEmptiesItsCartRows() {
        // With the coupon applied, the price is 4.5 x 2 + 39.9 + 5 delivery - 5 coupon = 48.9.
        JsonObject answer = createOrder(2, 1, "uc1", item("cr1", "g2", "g2s1", 2), item("cr2", "g8", "g8s1", 1));
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        JsonObject data = answer.getAsJsonObject("data");
        // Pay type 2 gives status 1 with non-empty aliPayData, and the balance below stays at 500,
        // so this order takes nothing from the balance.
        assertEquals(1, data.get("status").getAsInt());
        assertFalse(data.get("aliPayData").getAsString().isEmpty());
        assertEquals(9.0 + 39.9 + 5.0 - 5.0, data.get("payPrice").getAsDouble(), 1e-9);
        synchronized (server.state) {
            assertTrue(seedUser().cart.isEmpty());
            assertEquals(500.0, seedUser().balance, 1e-9);
            assertTrue(seedUser().coupons.get(0).used);
        }
        // uc1 is now marked used and uc3 is expired, and both are refused with the same msg.
        assertEquals("优惠券不可用", createOrder(2, 1, "uc1", item("", "g2", "g2s1", 1)).get("msg").getAsString());
        assertEquals("优惠券不可用", createOrder(2, 1, "uc3", item("", "g2", "g2s1", 1)).get("msg").getAsString()); // expired

        // Pay type 1 takes the price from the balance: 2 x 39.9 = 79.8, with no coupon and no
        // delivery price. The status becomes 2 and the balance drops by exactly that amount.
        data = createOrder(1, 2, "", item("", "g8", "g8s1", 2)).getAsJsonObject("data"); // pickup: no delivery price
        assertEquals(2, data.get("status").getAsInt());
        assertEquals(79.8, data.get("payPrice").getAsDouble(), 1e-9);
        synchronized (server.state) {
            assertEquals(500.0 - 79.8, seedUser().balance, 1e-9);
        }
    }

    @Test
    public void tooLittleBalanceLeavesTheOrderUnpaid() {
        synchronized (server.state) {
            // 10 is below this order's price, so paying from the balance cannot succeed.
            seedUser().balance = 10;
        }
        // 39.9 + 5 delivery = 44.9 > 10. The order is still stored at status 1, the balance is
        // untouched, and cr2 leaves the cart even though the order is unpaid.
        JsonObject data = createOrder(1, 1, "", item("cr2", "g8", "g8s1", 1)).getAsJsonObject("data");
        assertEquals(1, data.get("status").getAsInt());
        synchronized (server.state) {
            assertEquals(10.0, seedUser().balance, 1e-9);
            ShopState.Order order = seedUser().orders.get(seedUser().orders.size() - 1);
            assertEquals(1, order.status);
            assertEquals(44.9, order.payPrice, 1e-9);
            assertEquals(1, seedUser().cart.size()); // cr2 went into the order
        }
    }

    @Test
    public void addingJoinsTheRowOfThatSpecAndSubtractingAtOneRemovesIt() {
        // No cart row id is given, only the same goods and spec as cr2.
        JsonObject add = new JsonObject();
        add.addProperty("goodsId", "g8");
        add.addProperty("goodsSpecId", "g8s1");
        add.addProperty("buyCount", 1);
        assertTrue(post("Goods/SaveShopCar", add, token).get("data").getAsBoolean());
        synchronized (server.state) {
            // The cart still has two rows and cr2 (index 1) goes from 1 to 2, so adding joins the
            // existing row of that spec instead of appending a row.
            assertEquals(2, seedUser().cart.size());
            assertEquals(2, seedUser().cart.get(1).buyCount);
        }
        // The first subtraction takes cr2 from 2 to 1. The second, at a count of 1, removes the
        // row and leaves only cr1.
        post("Goods/SubtractionShopCar", cartId("cr2"), token);
        assertTrue(post("Goods/SubtractionShopCar", cartId("cr2"), token).get("data").getAsBoolean());
        synchronized (server.state) {
            assertEquals(1, seedUser().cart.size());
            assertEquals("cr1", seedUser().cart.get(0).id);
        }
        // Subtracting a row that is no longer in the cart returns an error msg instead of data.
        assertEquals("购物车中没有该商品", post("Goods/SubtractionShopCar", cartId("cr2"), token).get("msg").getAsString());
    }
}
