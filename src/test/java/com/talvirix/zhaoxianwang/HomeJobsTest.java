/*
 * Runs the home tab's screens under Robolectric the way a user would. openHome logs in, builds
 * MainActivity and idles until the home list holds more than its first item; each test then taps,
 * pulls or reads views and compares them with the server state. Expected texts come from card,
 * which formats a goods record the way the lists show it, and from row, which reads a laid-out
 * home list item. Both rely on the large screen in @Config so the rows are actually bound. Tests
 * that change server.state do it under its lock before the screen requests that data.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.stub.ShopState;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.home.activity.DiscountCouponActivity;
import com.talvirix.zhaoxianwang.ui.home.activity.HomeTypeActivity;
import com.talvirix.zhaoxianwang.ui.home.activity.HotSaleActivity;
import com.talvirix.zhaoxianwang.ui.shoppingCart.ShoppingCartFragment;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.List;

/** The home tab's jobs, run as a user would: MainActivity logged in as the seed user, home tab. */
@Config(qualifiers = "w1000dp-h3000dp") // wide and tall, so the strips and goods rows are all laid out
public class HomeJobsTest extends AppTestBase {

    /**
     * Kept so hotSaleAndItsCartIcon can pause, stop and restart this same MainActivity.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Test
    public void homeTabShowsEverySection() {
        openHome();

        Banner banner = main.findViewById(R.id.banner_item_rv_home_fragment);
        // getRealCount counts the banner data items, so this checks how many banners were loaded
        // from the server.
        assertEquals(3, banner.getRealCount());
        String shown = texts(main.findViewById(R.id.rv_home_fragment));
        for (String text : new String[]{"新鲜水果", "海鲜水产", "全场通用券", "新人专享券", "满50元可用",
                "烟台红富士苹果", "草原牛腩块", "¥8.8", "新品推荐", "当季热卖"}) {
            assertTrue(text + " in\n" + shown, shown.contains(text));
        }
        // Seeing an expired coupon's name anywhere in the home list fails the test.
        assertFalse("expired coupon shown", shown.contains("周年庆券"));
        // label lb1: g1 g3 g5 g7 g9, two to a row, the last alone
        assertEquals(card("g1") + card("g3"), row(1));
        // Five goods at two to a row fill rows 1 to 3, with g9 alone in row 3. Adding position 0,
        // the item above the goods rows, gives 1 + 3 = 4 adapter items.
        assertEquals(card("g9"), row(3));
        assertEquals(4, homeList().getAdapter().getItemCount());
    }

    @Test
    public void switchLabelPageOnAndRefresh() {
        synchronized (server.state) {
            // The eight added goods give lb2 enough goods for a second page.
            label("lb2").goodsIds.addAll(List.of("g1", "g3", "g5", "g7", "g9", "g10", "g11", "g12"));
        }
        openHome();

        tap(main.findViewById(R.id.rv_sortTitle_item_rv_home_fragment), "限时特惠");
        // The label's goods load asynchronously after the tap, so the test waits until row 1 shows
        // lb2's first two goods.
        waitFor("lb2 goods", () -> row(1).equals(card("g2") + card("g4")));
        assertEquals(1 + 5, homeList().getAdapter().getItemCount());

        SmartRefreshLayout refresh = main.findViewById(R.id.srl_home_fragment);
        // The first page filled five rows. Loading more adds a sixth row ending with g11 and g12,
        // and a third pull finds nothing and shows a toast.
        pull(refresh::autoLoadMore);
        waitFor("page 2", () -> homeList().getAdapter().getItemCount() == 1 + 6);
        assertEquals(card("g11") + card("g12"), row(6));
        pull(refresh::autoLoadMore);
        waitForToast("暂无更多数据");

        synchronized (server.state) {
            // A fourth banner is added so the refresh can be seen fetching banners again (3
            // becomes 4).
            server.state.banners.add(new ShopState.Banner());
        }
        pull(refresh::autoRefresh);
        waitFor("reload", () -> homeList().getAdapter().getItemCount() == 1 + 5);
        assertEquals(card("g2") + card("g4"), row(1)); // the chosen label stays
        Banner banner = main.findViewById(R.id.banner_item_rv_home_fragment);
        waitFor("banners reloaded", () -> banner.getRealCount() == 4);
    }

    @Test
    public void pickTheStore() {
        openHome();
        TextView storeName = main.findViewById(R.id.tv_storeName_home_fragment);
        assertEquals("鲜到家(海岸城店)", storeName.getText().toString()); // the nearest, stored on first open
        // The stored selection must match the name shown: st2.
        assertEquals("st2", selectedStoreId());

        click(storeName);
        // The store list opens in a PopupWindow, and Robolectric's shadow application tracks the
        // most recent one.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView stores = pop.getContentView().findViewById(R.id.lv_pop_store_select);
        // Idling lets the ListView lay out its rows before its children are read.
        idle();
        assertEquals("鲜到家(海岸城店)\n距离：0.86 km\n", texts(stores.getChildAt(0)));
        assertEquals("鲜到家(福田店)\n距离：5.12 km\n", texts(stores.getChildAt(2)));
        // Only the selected store's row (the first, st2) uses the select background; the others
        // use the unselect background.
        assertEquals(R.drawable.pop_store_select_bg, shadowOf(stores.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.pop_store_unselect_bg, shadowOf(stores.getChildAt(1).getBackground()).getCreatedFromResId());

        // Picking a store closes the popup and updates both the name shown and the stored store
        // id.
        tap(stores, "鲜到家(科技园店)");
        assertFalse(pop.isShowing());
        assertEquals("鲜到家(科技园店)", storeName.getText().toString());
        assertEquals("st1", selectedStoreId());
    }

    @Test
    public void categoryFromHome() {
        synchronized (server.state) {
            // Each copy is made by a JSON round trip so setting its id leaves g2 unchanged. This
            // gives pear0 to pear29, thirty goods in g2's class.
            for (int i = 0; i < 30; i++) {
                ShopState.Goods g = JSON.parseObject(JSON.toJSONString(server.state.goods("g2")), ShopState.Goods.class);
                g.id = "pear" + i;
                server.state.goods.add(g);
            }
        }
        openHome();

        tap(main.findViewById(R.id.rv_goodsClass_item_rv_home_fragment), "新鲜水果");
        // The class tap opens HomeTypeActivity, which is read from the intent MainActivity
        // started.
        Activity type = startNext(main);
        assertEquals(HomeTypeActivity.class, type.getClass());
        assertTrue(texts(type.getWindow().getDecorView()).startsWith("新鲜水果\n"));
        RecyclerView list = type.findViewById(R.id.rv_homeType_activity);
        waitFor("class goods", () -> list.getAdapter() != null);
        assertEquals(card("g1") + card("g2"), texts(list.getChildAt(0)));
        // Class gc1 now holds g1, g2, g3 and the 30 copies, 33 goods in all. A first page of 30
        // fills 15 rows at two to a row.
        assertEquals(15, list.getAdapter().getItemCount()); // 30 a page

        SmartRefreshLayout refresh = type.findViewById(R.id.srl_homeType_activity);
        pull(refresh::autoLoadMore);
        // Page 2 holds the last 3 goods, which fill two more rows for 17 in all. pear29 sits alone
        // at position 16.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 17);
        list.scrollToPosition(16);
        idle();
        assertEquals(card("pear29"), texts(list.findViewHolderForAdapterPosition(16).itemView));
        // The copy's name is g2's, so the tap finds that text inside pear29's card, and the detail
        // opened must be pear29's.
        tap(list.findViewHolderForAdapterPosition(16).itemView, "砀山酥梨");
        assertDetailOf("pear29", startNext(type));
        pull(refresh::autoLoadMore);
        waitForToast("已无法加载更多！");
    }

    @Test
    public void categoryEmptyAtFirstShowsALaterPage() {
        loginAsSeedUser();
        String pear;
        synchronized (server.state) {
            pear = JSON.toJSONString(server.state.goods("g2"));
            // g2 is serialized before the removal because goods("g2") cannot find it afterwards.
            // The removal leaves gc1 with no goods.
            server.state.goods.removeIf(g -> g.goodsClassId.equals("gc1"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeTypeActivity.class)
                .putExtra("sortId", "gc1").putExtra("sortName", "新鲜水果");
        Activity type = launch(HomeTypeActivity.class, intent);
        // The empty first page is answered with the no-more toast.
        waitForToast("已无法加载更多！");
        synchronized (server.state) {
            // 31 goods are added only after the first load. The next load asks for page 2, which
            // at 30 a page holds only pear30, and that becomes row 0.
            for (int i = 0; i < 31; i++) {
                ShopState.Goods g = JSON.parseObject(pear, ShopState.Goods.class);
                g.id = "pear" + i;
                server.state.goods.add(g);
            }
        }

        pull(((SmartRefreshLayout) type.findViewById(R.id.srl_homeType_activity))::autoLoadMore);
        RecyclerView list = type.findViewById(R.id.rv_homeType_activity);
        waitFor("page 2", () -> list.getAdapter() != null);
        idle();
        assertEquals(card("pear30"), texts(list.getChildAt(0)));
    }

    @Test
    public void receiveCoupons() {
        openHome();
        // Both the coupon strip's background and a coupon inside it open DiscountCouponActivity.
        click(main.findViewById(R.id.ll_couponBg_item_rv_home_fragment));
        assertEquals(DiscountCouponActivity.class, startNext(main).getClass());
        tap(main.findViewById(R.id.rv_coupon_item_rv_home_fragment), "水果专享券");
        Activity coupons = startNext(main);
        assertEquals(DiscountCouponActivity.class, coupons.getClass());

        ListView list = coupons.findViewById(R.id.lv_discountCoupon_activity);
        // The test waits until the list shows four coupons; position 2 is the one whose receipt
        // adds c3 to the user's coupons.
        waitFor("coupons", () -> list.getChildCount() == 4);
        View fruit = list.getChildAt(2);
        assertTrue(texts(fruit).contains("水果专享券"));
        tap(fruit, "立即领取");
        waitForToast("领取成功！");
        synchronized (server.state) {
            assertTrue(server.state.userByPhone(SEED_PHONE).coupons.stream().anyMatch(c -> c.couponId.equals("c3")));
        }
        // A second tap on the same coupon is refused by the server, and the refusal is shown as a
        // toast.
        tap(fruit, "立即领取");
        waitForToast("您已领取过该优惠券 ");
    }

    @Test
    public void hotSaleAndItsCartIcon() {
        synchronized (server.state) {
            // The added goods give the activity more than one page. Hot-sale rows hold one goods
            // each, under a header at position 0.
            server.state.actives.get(0).goodsIds.addAll(List.of("g2", "g4", "g6", "g10"));
        }
        openHome();
        click(main.findViewById(R.id.ll_sellWell_item_rv_home_fragment));
        Activity hot = startNext(main);
        assertEquals(HotSaleActivity.class, hot.getClass());

        RecyclerView list = hot.findViewById(R.id.rv_hotSale_activity);
        waitFor("hot goods", () -> list.getAdapter() != null && list.getChildCount() > 1);
        // The header row's top image is visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_top_item_rvHotSale_activity).getVisibility());
        assertTrue(texts(list.getChildAt(1)).startsWith("烟台红富士苹果\n脆甜多汁 果径80mm+\n¥6.8\n¥8.8"));
        assertEquals(1 + 10, list.getAdapter().getItemCount());
        TextView badge = hot.findViewById(R.id.tv_shoppingCartNum_hotSale_activity);
        waitFor("badge", () -> badge.isShown());
        // The badge appears only after its own request, hence the wait for it to be shown.
        assertEquals("2", badge.getText().toString()); // the seed user's two cart rows
        tap(list.getChildAt(1), "烟台红富士苹果");
        assertDetailOf("g1", startNext(hot));

        SmartRefreshLayout refresh = hot.findViewById(R.id.srl_hotSale_activity);
        pull(refresh::autoLoadMore);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 1 + 12);
        pull(refresh::autoLoadMore);
        waitForToast("暂无更多数据");

        // MainActivity is paused and stopped as it would be under HotSaleActivity, then brought
        // back with the cart icon's intent, so the test checks that this intent lands on the cart
        // tab.
        mainController.pause().stop();
        click(hot.findViewById(R.id.fl_shoppingCart_hotSale_activity));
        Intent next = shadowOf(hot).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        mainController.restart().newIntent(next).resume(); // singleTask: the running MainActivity comes forward
        idle();
        assertTrue(shownTab(main) instanceof ShoppingCartFragment);
    }

    @Test
    public void goodsOpenTheirDetail() {
        openHome();
        // Position 3 of the home list is the last label row, holding g9 alone.
        tap(homeList().findViewHolderForAdapterPosition(3).itemView, "农家土鸡蛋");
        assertDetailOf("g9", startNext(main));
        // The sell-well strip's goods also open their detail screen.
        tap(main.findViewById(R.id.rv_sellWell_item_rv_home_fragment), "精品五花肉");
        assertDetailOf("g7", startNext(main));
    }

    // ------------------------------------------------------------------ helpers

    private void openHome() {
        // The login must come before the activity is built, so MainActivity starts logged in.
        loginAsSeedUser();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // More than one item means the goods rows have arrived; settle then finishes any remaining
        // work.
        waitFor("home goods", () -> homeList().getAdapter().getItemCount() > 1);
        settle();
    }

    /** A pull on the refresh layout, once an earlier one has finished: its animation runs, then the listener. */
    private void pull(BooleanSupplier start) {
        // Idling 3 seconds first lets an earlier pull's finishing animation end, so the layout
        // accepts a new pull and start returns true. The assert fails if it refused. Idling
        // afterwards runs the animation, then the listener and its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(start.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private RecyclerView homeList() {
        return main.findViewById(R.id.rv_home_fragment);
    }

    private String row(int position) {
        // null for a row that is not laid out becomes "", so waitFor lambdas can compare it
        // without a NullPointerException.
        RecyclerView.ViewHolder holder = homeList().findViewHolderForAdapterPosition(position);
        return holder == null ? "" : texts(holder.itemView);
    }

    /** A goods card as the lists show it: name, introduction, "¥" + first spec price. */
    private String card(String goodsId) {
        synchronized (server.state) {
            ShopState.Goods g = server.state.goods(goodsId);
            // Uses the first spec's price and Java's double-to-string form, so a price of 8.8
            // gives "¥8.8".
            return g.name + "\n" + g.introduction + "\n¥" + g.goodsSpecList.get(0).price + "\n";
        }
    }

    private ShopState.Label label(String id) {
        // get() throws NoSuchElementException if no label has that id.
        return server.state.labels.stream().filter(l -> l.id.equals(id)).findFirst().get();
    }

    private static String selectedStoreId() {
        // The selected store is stored as a JSON string under selectStore, and only its id is
        // compared.
        return JSON.parseObject(SharedPreferenceUtils.getInstance().getString("selectStore")).getString("id");
    }

    private void assertDetailOf(String goodsId, Activity detail) {
        assertEquals(CommodityDetailActivity.class, detail.getClass());
        assertEquals(goodsId, detail.getIntent().getStringExtra("goodsId"));
    }

    /** Taps the shown text's nearest clickable view, as a finger on that text would. */
    private void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text + " in\n" + texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        click(view);
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden text is
        // never tapped. The search is depth-first and returns the first match in child order.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The match must be the entire text, not a substring of it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
