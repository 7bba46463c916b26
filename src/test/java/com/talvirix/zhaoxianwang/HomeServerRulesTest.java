/*
 * Calls the paging and coupon endpoints directly with the seed user's token to pin down two rules
 * the home screens depend on: a page past the end comes back with code 200 and an empty list, and
 * a coupon can be received only once. page builds a request from pageIndex, pageSize and extra
 * field pairs, asserts code 200 and returns data. ids renders a page's list of ids in a form the
 * assertions compare as a string.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** The server rules the home tab's jobs rest on. */
public class HomeServerRulesTest extends AppTestBase {

    /**
     * Set before each test by login.
     */
    private String token;

    @Before
    public void login() {
        token = loginAsSeedUser();
    }

    @Test
    public void pagesEndWithAnEmptyList() {
        // class gc1 holds g1 g2 g3; sub-category gcat2 only g3
        assertEquals("[g1, g2]", ids(page("Goods/CategoryGoodsPages", 1, 2, "goodsClassId", "gc1", "goodsCategoryId", "")));
        // pageIndex starts at 1: gc1's three goods at two a page give pages of 2, 1 and 0 goods.
        assertEquals("[g3]", ids(page("Goods/CategoryGoodsPages", 2, 2, "goodsClassId", "gc1", "goodsCategoryId", "")));
        assertEquals("[]", ids(page("Goods/CategoryGoodsPages", 3, 2, "goodsClassId", "gc1", "goodsCategoryId", "")));
        assertEquals("[g3]", ids(page("Goods/CategoryGoodsPages", 1, 10, "goodsClassId", "gc1", "goodsCategoryId", "gcat2")));
        // label lb1: g1 g3 g5 g7 g9
        assertEquals("[g9]", ids(page("Goods/LabelGoodsPages", 2, 4, "goodsLabelId", "lb1")));
        assertEquals("[]", ids(page("Goods/LabelGoodsPages", 3, 4, "goodsLabelId", "lb1")));
        // activity hot_today: 8 goods
        JsonObject hot = page("Goods/ActiveGoodsPages", 2, 5, "activeId", "", "activeName", "hot_today");
        assertEquals("[g5, g8, g12]", ids(hot.getAsJsonObject("goodsPage")));
        assertEquals("[]", ids(page("Goods/ActiveGoodsPages", 3, 5, "activeId", "", "activeName", "hot_today").getAsJsonObject("goodsPage")));
        assertEquals("[]", ids(page("Index/GoodsClassPages", 2, 10, "name", "")));
    }

    @Test
    public void aCouponIsReceivedOnce() {
        assertEquals(200, receive("c3").get("code").getAsInt());
        assertEquals(1, userCoupons("c3"));

        JsonObject again = receive("c3");
        // The repeat is refused with a message, and the count stays at 1, so no second copy was
        // added.
        assertNotEquals(200, again.get("code").getAsInt());
        assertEquals("您已领取过该优惠券", again.get("msg").getAsString());
        assertEquals(1, userCoupons("c3"));

        JsonObject unknown = receive("c99");
        assertNotEquals(200, unknown.get("code").getAsInt());
        assertEquals("优惠券不存在", unknown.get("msg").getAsString());
    }

    private JsonObject receive(String couponId) {
        JsonObject body = new JsonObject();
        body.addProperty("id", couponId);
        return post("Coupon/ReceiveCoupon", body, token);
    }

    private long userCoupons(String couponId) {
        // Asking for 100 a page fetches the user's coupons in one request for counting.
        JsonArray list = page("Coupon/UserCouponPage", 1, 100).getAsJsonArray("list");
        return list.asList().stream().filter(c -> c.getAsJsonObject().get("couponId").getAsString().equals(couponId)).count();
    }

    /** The data of a page request; keyValues are further request fields. */
    private JsonObject page(String path, int pageIndex, int pageSize, String... keyValues) {
        JsonObject body = new JsonObject();
        body.addProperty("pageIndex", pageIndex);
        body.addProperty("pageSize", pageSize);
        // keyValues is read in name-value pairs; an odd length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) body.addProperty(keyValues[i], keyValues[i + 1]);
        JsonObject answer = post(path, body, token);
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    private static String ids(JsonObject page) {
        StringBuilder ids = new StringBuilder();
        // The separator is added before every id except the first, so an empty list gives "[]".
        page.getAsJsonArray("list").forEach(g -> ids.append(ids.length() == 0 ? "" : ", ").append(g.getAsJsonObject().get("id").getAsString()));
        return "[" + ids + "]";
    }
}
