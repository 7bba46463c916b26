/*
 * Runs the sort tab's screens in Robolectric against the in-process server. Each test logs in,
 * opens MainActivity and taps the sort tab, then walks on from there. The paths go from the class
 * grid to SortActivity, from search to SeekResultActivity, and from goods to
 * CommodityDetailActivity, picking up each started activity with startNext. Screens are laid out
 * by hand on a 1080 by 8000 screen, so lists and recycler views create their rows before texts()
 * reads them. Server data is changed under synchronized (server.state) before a screen loads it,
 * and waitFor holds the test until what a screen loads has arrived.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvirix.stub.ShopState;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.shoppingCart.ShoppingCartFragment;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommentActivity;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;
import com.talvirix.zhaoxianwang.ui.sort.activity.SeekActivity;
import com.talvirix.zhaoxianwang.ui.sort.activity.SeekResultActivity;
import com.talvirix.zhaoxianwang.ui.sort.activity.SortActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The sort tab and the screens the user reaches from it, against the in-process server. */
public class SortJobsTest extends AppTestBase {

    /**
     * Kept so that cartIconShowsCartTab can move MainActivity through pause, stop, new intent and
     * resume.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void openSortTab() {
        loginAsSeedUser();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        click(main.findViewById(R.id.ll_sort_main_activity));
    }

    /** Lays the view tree out on a tall screen, so lists make their rows. */
    private static View laidOut(View root) {
        // EXACTLY specs force the full size whatever the views ask for. Without a layout pass,
        // ListView and RecyclerView have no children and getChildAt returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return root;
    }

    private static View screen(Activity activity) {
        // The decor view is the window's root, so the whole screen is laid out, title bar
        // included.
        return laidOut(activity.getWindow().getDecorView());
    }

    /** Taps the class at that place of the sort tab's grid; gives SortActivity once its goods show. */
    private Activity openClass(int index) {
        ListView classes = main.findViewById(R.id.lv_sort_fragment);
        // Layout has to wait for the adapter, because a list laid out earlier would have no rows.
        waitFor("classes", () -> classes.getAdapter() != null);
        screen(main);
        int[] cells = {R.id.ll1_item_lv_sort_fragment, R.id.ll2_item_lv_sort_fragment, R.id.ll3_item_lv_sort_fragment};
        // The grid puts three classes to a row. Index 3 gives row 3 / 3 = 1 and cell 3 % 3 = 0,
        // the first cell of the second row.
        click(classes.getChildAt(index / 3).findViewById(cells[index % 3]));
        Activity sort = startNext(main);
        RecyclerView goods = sort.findViewById(R.id.rv_sort_activity);
        waitFor("goods", () -> goods.getAdapter() != null);
        // Laid out again once the goods adapter is set, so the goods rows exist for the caller.
        screen(sort);
        return sort;
    }

    /** Opens the first class's first goods (烟台红富士苹果) from the sort tab. */
    private CommodityDetailActivity openApple() {
        Activity sort = openClass(0);
        RecyclerView goods = sort.findViewById(R.id.rv_sort_activity);
        click(goods.getChildAt(0).findViewById(R.id.ll_bg_item_rvSort_activity));
        CommodityDetailActivity detail = (CommodityDetailActivity) startNext(sort);
        // The detail counts as ready only when all three loads have landed: the newest comment
        // (小林), the recommendation list and the visible cart badge.
        waitFor("comment, recommendations and badge", () -> texts(screen(detail)).contains("小林")
                && ((RecyclerView) detail.findViewById(R.id.rv_commDetail_activity)).getAdapter() != null
                && detail.findViewById(R.id.ll_shoppingCartNum_commDetail_activity).getVisibility() == View.VISIBLE);
        return detail;
    }

    private void search(EditText box, String term) {
        box.setText(term);
        // Fires the keyboard's search action, the same way a user starts a search, and idle() then
        // runs what the screen posted.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private SeekResultActivity results(Activity from) {
        // Serves both the first search from SeekActivity and a tap on a history tag.
        SeekResultActivity result = (SeekResultActivity) startNext(from);
        RecyclerView rv = result.findViewById(R.id.rv_seekResult_activity);
        waitFor("results", () -> rv.getAdapter() != null);
        screen(result);
        return result;
    }

    @Test
    public void sortTabShowsClassesThreeToARowAndOpensOne() {
        ListView classes = main.findViewById(R.id.lv_sort_fragment);
        waitFor("classes", () -> classes.getAdapter() != null);
        screen(main);
        // Four classes at three to a row make two rows: three classes, then one.
        assertEquals(2, classes.getChildCount());
        assertEquals("新鲜水果\n时令蔬菜\n肉禽蛋品\n", texts(classes.getChildAt(0)));
        assertEquals("海鲜水产\n", texts(classes.getChildAt(1)));

        // Index 3 is the lone class on the second row.
        Activity sort = openClass(3);
        assertTrue(sort instanceof SortActivity);
        assertEquals("海鲜水产", text(sort.getWindow().getDecorView(), R.id.tv_title_middle));
    }

    @Test
    public void browseClassBySubCategoryWithLoadMore() {
        synchronized (server.state) { // 30 more pears, so the fruit class has two pages of 30
            for (int i = 0; i < 30; i++) {
                ShopState.Goods pear = new ShopState.Goods();
                pear.id = "pear" + i;
                pear.name = "梨" + i;
                pear.goodsClassId = "gc1";
                pear.goodsCategoryId = "gcat1";
                // The pears share g2's spec list object, so they carry g2's specs.
                pear.goodsSpecList = server.state.goods("g2").goodsSpecList;
                server.state.goods.add(pear);
            }
            ShopState.GoodsCategory berries = new ShopState.GoodsCategory(); // a sub-category with no goods
            berries.id = "gcat9";
            berries.goodsClassId = "gc1";
            berries.name = "浆果";
            server.state.goodsCategories.add(berries);
        }
        Activity sort = openClass(0);
        ListView left = sort.findViewById(R.id.lv_sort_activity);
        // "全部" leads the sub-category list, followed by gc1's categories in stored order, the new
        // empty one included.
        assertEquals("全部\n苹果梨\n柑橘橙柚\n浆果\n", texts(left));
        RecyclerView goods = sort.findViewById(R.id.rv_sort_activity);
        View first = goods.getChildAt(0);
        assertEquals("烟台红富士苹果\n500g\n¥6.8\n¥8.8\n", texts(first));
        TextView underline = first.findViewById(R.id.tv_oldPrice_item_rvSort_activity);
        assertTrue((underline.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The fruit class now holds its 3 seed goods plus 30 pears, and only the first page of 30
        // is shown.
        assertEquals(30, goods.getAdapter().getItemCount());

        ((SmartRefreshLayout) sort.findViewById(R.id.srl_sort_activity)).autoLoadMore();
        waitFor("page 2", () -> {
            // Each poll advances the main looper by 50 ms so that work posted with a delay gets to
            // run. Page 2 brings the count to 30 + 3 = 33.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return goods.getAdapter().getItemCount() == 33;
        });

        // Row 2 of the left list is 柑橘橙柚, which holds only 赣南脐橙.
        click(left.getChildAt(2).findViewById(R.id.ll_item_lvSort_activity));
        waitFor("柑橘橙柚", () -> goods.getAdapter().getItemCount() == 1);
        assertTrue(texts(screen(sort)).contains("赣南脐橙"));

        click(left.getChildAt(3).findViewById(R.id.ll_item_lvSort_activity));
        // The empty sub-category clears the goods list instead of keeping the previous goods.
        waitFor("浆果, empty", () -> goods.getAdapter().getItemCount() == 0);
    }

    @Test
    public void searchKeepsHistoryAndReturnsTheTerm() {
        click(main.findViewById(R.id.ll_seekBg_sort_fragment));
        SeekActivity seek = (SeekActivity) startNext(main);
        EditText box = seek.findViewById(R.id.et_searchCriteria_seek_activity);
        // An empty term is refused with a toast and opens no result screen.
        search(box, "");
        assertEquals("请输入搜索条件！", ShadowToast.getTextOfLatestToast());

        search(box, "鲜活");
        SeekResultActivity result = results(seek);
        RecyclerView rv = result.findViewById(R.id.rv_seekResult_activity);
        assertEquals(2, rv.getChildCount()); // three matches, two to a row
        assertEquals("鲜活鲈鱼\n现捞现杀 肉质细嫩\n¥29.9\n鲜活基围虾\n个大饱满 鲜甜弹牙\n¥25.8\n", texts(rv.getChildAt(0)));
        assertEquals("鲜活扇贝\n肉厚鲜美 蒜蓉清蒸\n¥19.9\n", texts(rv.getChildAt(1)));

        // A search from the result screen that finds nothing shows a toast and empties the list.
        search(result.findViewById(R.id.et_seekResult_activity), "榴莲");
        waitForToast("暂无相关数据！");
        assertEquals(0, rv.getAdapter().getItemCount());
        click(result.findViewById(R.id.iv_back_seekResult_activity));
        // Robolectric does not hand results back on its own. The result screen's code and intent
        // are delivered to SeekActivity by hand, matched to the intent it was started with.
        shadowOf(seek).receiveResult(shadowOf(seek).getNextStartedActivityForResult().intent,
                shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        idle();
        // The term last searched on the result screen comes back into the search box and joins the
        // history after 鲜活.
        assertEquals("榴莲", box.getText().toString());
        View tags = seek.findViewById(R.id.tfl_seek_activity);
        assertEquals("鲜活\n榴莲\n", texts(tags));

        // Tapping a history tag searches that term again and fills the result screen's box with
        // it.
        click(((android.view.ViewGroup) tags).getChildAt(0));
        assertEquals("鲜活", ((EditText) results(seek).findViewById(R.id.et_seekResult_activity)).getText().toString());

        // Clearing the history hides the whole tag view.
        click(seek.findViewById(R.id.iv_deleteHistory_seek_activity));
        assertEquals(View.GONE, tags.getVisibility());
    }

    @Test
    public void goodsDetailShowsTheGoods() {
        CommodityDetailActivity detail = openApple();
        View root = screen(detail);
        // The banner holds the apple's two pictures.
        assertEquals(2, ((Banner) detail.findViewById(R.id.banner_commDetail_activity)).getRealCount());
        assertEquals("烟台红富士苹果", text(root, R.id.tv_commodityName_commDetail_activity));
        assertEquals("脆甜多汁 果径80mm+", text(root, R.id.tv_commodityMsg_commDetail_activity));
        assertEquals("¥ 6.8", text(root, R.id.tv_newPrice_commDetail_activity));
        TextView underline = root.findViewById(R.id.tv_oldPrice_commDetail_activity);
        assertEquals("¥ 8.8", underline.getText().toString());
        assertTrue((underline.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The attribute list shows each name followed by its value.
        assertEquals("产地\n山东烟台\n保质期\n15天\n储存方式\n冷藏0-4℃\n", texts(root.findViewById(R.id.mlv_commDetail_activity)));
        // The description goes into the WebView as HTML data, which is read back through the
        // shadow.
        assertTrue(shadowOf((android.webkit.WebView) root.findViewById(R.id.webView_commDetail_activity))
                .getLastLoadDataWithBaseURL().data.contains("产地直采，冷链配送"));
        // the newest comment first: 小林, four stars
        assertEquals("个头均匀，有两个稍微有点磕碰。", text(root, R.id.tv_commentMsg_commDetail_activity));
        assertEquals(R.mipmap.select_star_icon, starOf(root, R.id.iv4_star_commDetail_activity));
        assertEquals(R.mipmap.unselect_star_icon, starOf(root, R.id.iv5_star_commDetail_activity));
        // Recommendations show each goods with its spec in brackets and its price.
        assertEquals("烟台红富士苹果(500g)\n¥6.8\n砀山酥梨(500g)\n¥4.5\n赣南脐橙(1kg)\n¥12.8\n",
                texts(root.findViewById(R.id.rv_commDetail_activity)));
        assertEquals("2", text(root, R.id.tv_shoppingCartNum_commDetail_activity));
    }

    /**
     * Reads which drawable resource an ImageView was set from, which tells a lit star or icon from
     * a grey one.
     */
    private static int starOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectTogglesAndIsKept() {
        CommodityDetailActivity detail = openApple();
        ImageView collect = detail.findViewById(R.id.iv_collect_commDetail_activity);
        click(collect);
        waitForToast("收藏成功！");
        // Opening the goods again reads the collect flag back from the server, so the filled icon
        // shows that the collect was kept.
        CommodityDetailActivity again = openApple();
        assertEquals(R.mipmap.select_collect_icon_com_detail_activity,
                shadowOf(((ImageView) again.findViewById(R.id.iv_collect_commDetail_activity)).getDrawable()).getCreatedFromResId());
        click(again.findViewById(R.id.iv_collect_commDetail_activity));
        waitForToast("已取消收藏！");
        // The second tap removes g1 from the user's collects on the server.
        synchronized (server.state) {
            assertFalse(server.state.userById("u1").collects.contains("g1"));
        }
    }

    @Test
    public void addToCartWithSpecAndCount() {
        synchronized (server.state) { // a fourth spec, so the specs take two rows of the dialog
            for (String value : new String[]{"5kg", "10kg"}) {
                ShopState.Spec spec = new ShopState.Spec();
                spec.id = "g1s" + value;
                spec.specValue = value;
                // The price is 25 per character of the value, so "5kg" costs 3 × 25 = 75 and
                // "10kg" costs 4 × 25 = 100.
                spec.price = value.length() * 25;
                server.state.goods("g1").goodsSpecList.add(spec);
            }
        }
        CommodityDetailActivity detail = openApple();
        click(detail.findViewById(R.id.ll_addShoppingCart_com_detail_activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = laidOut(dialog.getWindow().getDecorView());
        ListView specs = root.findViewById(R.id.mlv_dialog_commDetail_activity);
        // g1 has two seed specs plus the two new ones at three to a row, so 10kg sits alone at the
        // start of the second row.
        click(specs.getChildAt(1).findViewById(R.id.tv1_item_mlv_dialogCommDetail_activity)); // 10kg
        // Laid out again because the selection redraws the rows.
        laidOut(root);
        assertEquals("10kg", highlighted(specs));

        View less = root.findViewById(R.id.iv_less_dialog_commDetail_activity);
        // The count does not drop below 1.
        click(less);
        assertEquals("1", text(root, R.id.tv_num_dialog_commDetail_activity));
        click(root.findViewById(R.id.iv_add_dialog_commDetail_activity));
        click(root.findViewById(R.id.iv_add_dialog_commDetail_activity));
        click(less);
        assertEquals("2", text(root, R.id.tv_num_dialog_commDetail_activity));
        // Two of the 10kg spec at 100 each make ¥ 200.0.
        assertEquals("¥ 200.0", text(root, R.id.tv_price_dialog_commDetail_activity));
        click(specs.getChildAt(0).findViewById(R.id.tv3_item_mlv_dialogCommDetail_activity)); // 5kg, 75 each
        // Switching to 5kg keeps the count at 2, so the price is 2 × 75 = 150.0.
        assertEquals("¥ 150.0", text(root, R.id.tv_price_dialog_commDetail_activity));
        laidOut(root);
        assertEquals("5kg", highlighted(specs)); // the last, partial row is grey again

        click(root.findViewById(R.id.ll_addShoppingCart_dialog_commDetail_activity));
        waitForToast("已添加到购物车");
        // A successful add closes the dialog.
        assertFalse(dialog.isShowing());
        waitFor("badge 3", () -> text(detail.getWindow().getDecorView(), R.id.tv_shoppingCartNum_commDetail_activity).equals("3"));
        synchronized (server.state) {
            // Spec g1s5kg is a new row after the seed cart's two rows and holds the count of 2.
            ShopState.CartRow row = server.state.userById("u1").cart.get(2);
            assertEquals("g1s5kg", row.goodsSpecId);
            assertEquals(2, row.buyCount);
        }
    }

    /** The specs of the two dialog rows drawn in the selected blue. */
    private static String highlighted(ListView specs) {
        // Compared as a resolved colour int, because a TextView reports its current colour only
        // that way.
        int blue = specs.getResources().getColor(R.color.selectBlue);
        StringBuilder highlighted = new StringBuilder();
        // Checks two rows of three cells each, the layout the caller's four specs produce.
        for (int r = 0; r < 2; r++) {
            for (int id : new int[]{R.id.tv1_item_mlv_dialogCommDetail_activity, R.id.tv2_item_mlv_dialogCommDetail_activity, R.id.tv3_item_mlv_dialogCommDetail_activity}) {
                TextView spec = specs.getChildAt(r).findViewById(id);
                if (spec.getCurrentTextColor() == blue) highlighted.append(spec.getText());
            }
        }
        return highlighted.toString();
    }

    @Test
    public void allCommentsOfTheGoods() {
        CommodityDetailActivity detail = openApple();
        click(detail.findViewById(R.id.ll_allComment_commDetail_activity));
        Activity comments = startNext(detail);
        assertTrue(comments instanceof CommentActivity);
        RecyclerView rv = comments.findViewById(R.id.rv_comment_activity);
        waitFor("comments", () -> rv.getAdapter() != null);
        // Both comments show, newest first, each with nickname, text and time.
        assertEquals("小林\n个头均匀，有两个稍微有点磕碰。\n2024-05-10 19:05:12\n果果\n很甜很脆，下次还买！\n2024-05-02 12:30:00\n",
                texts(screen(comments).findViewById(R.id.rv_comment_activity)));
    }

    @Test
    public void cartIconsBringMainForwardOnTheCartTab() {
        click(main.findViewById(R.id.ll_seekBg_sort_fragment));
        SeekActivity seek = (SeekActivity) startNext(main);
        search(seek.findViewById(R.id.et_searchCriteria_seek_activity), "苹果");
        SeekResultActivity result = results(seek);
        // The result screen's cart badge shows the seed cart's 2.
        assertEquals("2", text(result.getWindow().getDecorView(), R.id.tv_shoppingCartNum_seekResult_activity));
        cartIconShowsCartTab(result, R.id.fl_shoppingCart_seekResult_activity);

        // main now shows the cart tab, so the sort tab is tapped again before openApple looks for
        // the class list.
        click(main.findViewById(R.id.ll_sort_main_activity));
        CommodityDetailActivity detail = openApple();
        cartIconShowsCartTab(detail, R.id.fl_shoppingCart_commDetail_activity);
    }

    /** MainActivity waits in the back (singleTask) while the icon is tapped, then comes forward. */
    private void cartIconShowsCartTab(Activity from, int icon) {
        // Stopped first, as MainActivity would be while another screen is on top of it.
        mainController.pause().stop();
        click(from.findViewById(icon));
        // The tap only records the intent, which is then handed to the existing MainActivity
        // through newIntent instead of starting a new instance.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        mainController.newIntent(next).restart().start().resume();
        idle();
        assertTrue(shownTab(main) instanceof ShoppingCartFragment);
    }
}
