/*
 * Checks the server's answers for goods search and paging, the category and recommend lists,
 * comments, adding to the cart and collecting goods. Before each test, login signs in with the
 * seed phone and password and keeps the returned token. Each call posts its JSON text with that
 * token, so every request acts as the seed user. The expected names, counts and orders depend on
 * the seed data and on earlier steps within the same test.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

/** The stand-in server's rules under the sort tab, search, goods detail and cart add. */
public class SortServerRulesTest extends AppTestBase {

    /**
     * Set by login before each test and sent with every call.
     */
    private String token;

    @Before
    public void login() {
        // Gson's JsonParser reads leniently, so the single quotes and bare keys in these texts
        // parse as JSON.
        JsonObject body = json("{userName:'" + SEED_PHONE + "', password:'" + SEED_PASSWORD + "', loginType:1}");
        token = post("Login/Login", body, null).getAsJsonObject("data").get("token").getAsString();
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private JsonObject call(String path, String body) {
        return post(path, json(body), token);
    }

    /**
     * Joins each element's name with one space, so a single assertEquals checks both the members
     * and their order; an empty list gives "", and an element that is not an array fails the cast.
     */
    private static String names(JsonElement list) {
        StringBuilder names = new StringBuilder();
        for (JsonElement e : (JsonArray) list) names.append(e.getAsJsonObject().get("name").getAsString()).append(' ');
        return names.toString().trim();
    }

    @Test
    public void searchMatchesPartOfTheNameAndPages() {
        // Three goods match '鲜活', so with pageSize 2, page 1 holds two goods, page 2 holds one and
        // page 3 holds none, while total stays 3, the count of all matches.
        JsonObject first = call("Goods/SearchGoodsPages", "{name:'鲜活', pageIndex:1, pageSize:2}").getAsJsonObject("data");
        assertEquals("鲜活鲈鱼 鲜活基围虾", names(first.get("list")));
        assertEquals(3, first.get("total").getAsInt());
        JsonObject second = call("Goods/SearchGoodsPages", "{name:'鲜活', pageIndex:2, pageSize:2}").getAsJsonObject("data");
        assertEquals("鲜活扇贝", names(second.get("list")));
        JsonObject past = call("Goods/SearchGoodsPages", "{name:'鲜活', pageIndex:3, pageSize:2}").getAsJsonObject("data");
        assertEquals(0, past.getAsJsonArray("list").size());
        // A name that matches nothing gives an empty list, not an error message.
        assertEquals(0, call("Goods/SearchGoodsPages", "{name:'榴莲', pageIndex:1, pageSize:20}")
                .getAsJsonObject("data").getAsJsonArray("list").size());

        // An empty name with goodsClassId gc1 lists every category of that class.
        assertEquals("苹果梨 柑橘橙柚", names(call("Goods/GoodsCategoryPages", "{name:'', goodsClassId:'gc1', pageIndex:1, pageSize:100}")
                .getAsJsonObject("data").get("list")));
        assertEquals("赣南脐橙", names(call("Goods/CategoryGoodsPages", "{goodsClassId:'gc1', goodsCategoryId:'gcat2', pageIndex:1, pageSize:30}")
                .getAsJsonObject("data").get("list")));
        // RecommendGoodsPages answers a bare array, so data is passed to names directly.
        assertEquals("烟台红富士苹果 砀山酥梨", names(call("Index/RecommendGoodsPages", "{goodsClassId:'gc1', count:2}").get("data")));
        // comments newest first, paged
        JsonArray comments = call("Goods/GoodsCommentPages", "{goodsId:'g1', pageIndex:1, pageSize:1}").getAsJsonObject("data").getAsJsonArray("list");
        // With pageSize 1, only the newest comment comes back.
        assertEquals("小林", comments.get(0).getAsJsonObject().get("nickName").getAsString());
        assertEquals(1, comments.size());
    }

    @Test
    public void cartAddMergesTheSameSpecAndRefusesUnknownGoodsOrSpec() {
        // The seed cart already holds this goods and spec, so the 3 is added to that row (2 + 3 =
        // 5) and no row is added; g1s2 is new and becomes the third row.
        call("Goods/SaveShopCar", "{goodsId:'g2', goodsSpecId:'g2s1', buyCount:3}");
        call("Goods/SaveShopCar", "{goodsId:'g1', goodsSpecId:'g1s2', buyCount:1}");
        JsonArray rows = call("Goods/GoodsShopCarPages", "{pageIndex:1, pageSize:100}").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(3, rows.size());
        assertEquals(5, rows.get(0).getAsJsonObject().get("buyCount").getAsInt()); // seed 2 + 3
        assertEquals("g1s2", rows.get(2).getAsJsonObject().get("goodsSpecId").getAsString());

        // An unknown goods is refused as missing goods, while a real goods with another goods'
        // spec is refused as a missing spec.
        assertEquals("商品不存在", call("Goods/SaveShopCar", "{goodsId:'nope', goodsSpecId:'g1s1', buyCount:1}").get("msg").getAsString());
        assertEquals("商品规格不存在", call("Goods/SaveShopCar", "{goodsId:'g1', goodsSpecId:'g2s1', buyCount:1}").get("msg").getAsString());
        assertEquals("商品不存在", call("Goods/GetGoodsDetail", "{goodsId:'nope'}").get("msg").getAsString());
        // Reads the state under its monitor; the refused adds left the cart at three rows.
        synchronized (server.state) {
            assertEquals(3, server.state.userById("u1").cart.size());
        }
    }

    @Test
    public void collectTogglesTheDetailAndTheCollection() {
        // Adding or deleting a collect succeeds only when it changes something, so a repeated add
        // or delete gives isSuccess false.
        assertFalse(call("Goods/GetGoodsDetail", "{goodsId:'g1'}").getAsJsonObject("data").get("isCollect").getAsBoolean());
        assertTrue(call("Goods/AddGoodsCollect", "{id:'g1'}").get("isSuccess").getAsBoolean());
        assertTrue(call("Goods/GetGoodsDetail", "{goodsId:'g1'}").getAsJsonObject("data").get("isCollect").getAsBoolean());
        // g1 comes last, after the goods the seed user had already collected.
        assertEquals("砀山酥梨 鲜活基围虾 烟台红富士苹果",
                names(call("Goods/CollectGoodsPages", "{pageIndex:1, pageSize:10}").getAsJsonObject("data").get("list")));
        assertFalse(call("Goods/AddGoodsCollect", "{id:'g1'}").get("isSuccess").getAsBoolean());

        assertTrue(call("Goods/DeleteGoodsCollect", "{id:'g1'}").get("isSuccess").getAsBoolean());
        assertFalse(call("Goods/GetGoodsDetail", "{goodsId:'g1'}").getAsJsonObject("data").get("isCollect").getAsBoolean());
        assertFalse(call("Goods/DeleteGoodsCollect", "{id:'g1'}").get("isSuccess").getAsBoolean());
    }
}
