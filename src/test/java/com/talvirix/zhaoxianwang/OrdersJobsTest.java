/*
 * Drives the mine tab of MainActivity, and the order screens reached from it, under Robolectric
 * against the stub shop's server.state. Each test checks what the screens show and how each action
 * changes the stored orders, balance and comments. Most tests start from mineTab, which logs in as
 * the seed user and waits for the user's name. From there, orders opens AllOrderActivity from one
 * header entry and waits for its rows. The header badges count orders in statuses 1 (pending
 * payment), 2 (pending delivery), 4 (shipping) and 5 (to comment), and the actions move orders to
 * 2, 5, 6, 7 and 9.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.stub.ShopState;
import com.talvirix.zhaoxianwang.event.AllOrderActivityEvent;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.AddCommentActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.AddressActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.AfterSaleRefundActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.AfterSalesActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.AllOrderActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.ApplyAgentActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.ApplyAllianceActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.FeedbackActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.MyCollectionActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.MyCouponActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.OrderDetailsActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.SettingActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.TopUpActivity;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab and the orders, driven through the screens from MainActivity's mine tab. */
public class OrdersJobsTest extends AppTestBase {

    @Test
    public void mineTabShowsTheUserAndOpensEachEntry() {
        synchronized (server.state) { // one order in 1, two in 2, three in 4, four in 5, so that each badge tells its own count
            // Together with the seed's one order in each of statuses 2, 4 and 5, these six orders
            // bring the totals to the counts the badges must show.
            for (int status : new int[]{2, 4, 4, 5, 5, 5}) {
                ShopState.Order order = new ShopState.Order();
                order.status = status;
                server.state.userById("u1").orders.add(order);
            }
        }
        MainActivity main = mineTab();
        View header = main.findViewById(R.id.ll_mineHeadBg_item_rv_mine_fragment);
        // The balance and the badges are each awaited separately; the comment badge turning
        // visible is taken as the sign that the badges are filled.
        waitFor("wallet", () -> text(header, R.id.tv_accountBalance_item_rv_mine_fragment).equals("500.0"));
        waitFor("badges", () -> header.findViewById(R.id.tv_commentNum_item_rv_mine_fragment).getVisibility() == View.VISIBLE);
        assertEquals("13800138000", text(header, R.id.tv_userPhoneNum_item_rv_mine_fragment));
        assertEquals("1", text(header, R.id.tv_couponNum_item_rv_mine_fragment)); // uc1; uc3's coupon has expired
        int[] badges = {R.id.tv_pendingPaymentNum_item_rv_mine_fragment, R.id.tv_pendingDeliveryNum_item_rv_mine_fragment,
                R.id.tv_shippingNum_item_rv_mine_fragment, R.id.tv_commentNum_item_rv_mine_fragment};
        // Badge i must read i+1: pending payment 1, pending delivery 2, shipping 3 and comment 4.
        for (int i = 0; i < badges.length; i++) assertEquals(String.valueOf(i + 1), text(header, badges[i]));
        // No order is in after-sales yet, so that badge is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, header.findViewById(R.id.tv_afterSalesNum_item_rv_mine_fragment).getVisibility());

        // Each header entry is paired with the screen it must start; the join entry is checked
        // here with the default identity and again below with userIdentity 2.
        Object[][] entries = {
                {R.id.ll_coupon_item_rv_mine_fragment, MyCouponActivity.class},
                {R.id.ll_topUp_item_rv_mine_fragment, TopUpActivity.class},
                {R.id.ll_address_item_rv_mine_fragment, AddressActivity.class},
                {R.id.ll_collect_item_rv_mine_fragment, MyCollectionActivity.class},
                {R.id.ll_setting_item_rv_mine_fragment, SettingActivity.class},
                {R.id.ll_feedback_item_rv_mine_fragment, FeedbackActivity.class},
                {R.id.rl_afterSales_item_rv_mine_fragment, AfterSaleRefundActivity.class},
                {R.id.ll_join_item_rv_mine_fragment, ApplyAllianceActivity.class}};
        ShadowActivity shadow = shadowOf(main);
        // getNextStartedActivity takes the next queued intent, so each click's intent is read
        // before the next click.
        for (Object[] entry : entries) {
            click(header.findViewById((Integer) entry[0]));
            Intent next = shadow.getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            // Top-up is also handed the shown balance as a string extra.
            if (entry[1] == TopUpActivity.class) assertEquals("500.0", next.getStringExtra("accountMoneyNum"));
        }
        // With userIdentity 2 stored, the same join entry leads to ApplyAgentActivity instead of
        // ApplyAllianceActivity.
        SharedPreferenceUtils.getInstance().putInt("userIdentity", 2);
        click(header.findViewById(R.id.ll_join_item_rv_mine_fragment));
        assertEquals(ApplyAgentActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // customer service: the call permission is asked for; denied, a toast; granted, it dials
        click(header.findViewById(R.id.ll_customer_item_rv_mine_fragment));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction()); // no call yet
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // The permission result is fed in by hand as denied, which must end in a toast and no
        // call.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("获取拨号权限失败", ShadowToast.getTextOfLatestToast());
        // Once the permission is granted at the application level, a second click dials at once
        // with no request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(header.findViewById(R.id.ll_customer_item_rv_mine_fragment));
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        RecyclerView rv = main.findViewById(R.id.rv_mine_fragment);
        // The recommendations sit below the header in the mine RecyclerView, so scrolling to
        // position 1 lays them out and makes their text readable.
        rv.scrollToPosition(1);
        idle();
        assertTrue(texts(rv).contains("猜你喜欢\n烟台红富士苹果"));
    }

    @Test
    public void eachOrderEntryOpensItsTabWithThatStatusOrders() {
        MainActivity main = mineTab();
        // Each row gives the header entry, the tab index it must open, the time shown on the first
        // row and that row's visible buttons. The all-orders tab (0) lists five orders and every
        // other tab lists one.
        Object[][] entries = {
                {R.id.tv_allOrder_item_rv_mine_fragment, 0, "2024-06-01 10:12:30", "查看详情\n取消订单\n去支付"},
                {R.id.rl_pendingPayment_item_rv_mine_fragment, 1, "2024-06-01 10:12:30", "查看详情\n取消订单\n去支付"},
                {R.id.rl_pendingDelivery_item_rv_mine_fragment, 2, "2024-05-28 18:20:05", "查看详情"},
                {R.id.rl_shipping_item_rv_mine_fragment, 3, "2024-05-25 08:40:00", "查看详情\n确认收货"},
                {R.id.rl_comment_item_rv_mine_fragment, 4, "2024-05-22 11:02:10", "查看详情\n评价一下"}};
        for (Object[] entry : entries) {
            click(main.findViewById((Integer) entry[0]));
            AllOrderActivity orders = (AllOrderActivity) startNext(main);
            ViewPager pager = orders.findViewById(R.id.vp_allOrder_activity);
            assertEquals(entry[1], pager.getCurrentItem());
            ListView list = list(orders);
            waitFor("orders", () -> list.getAdapter() != null);
            assertEquals((Integer) entry[1] == 0 ? 5 : 1, list.getAdapter().getCount());
            String row = texts(list.getChildAt(0));
            // As the expected strings show, texts puts a newline after each shown text, so the
            // time comes first and the buttons come last.
            assertTrue(row, row.startsWith(entry[2] + "\n"));
            assertTrue(row, row.endsWith(entry[3] + "\n"));
        }
    }

    @Test
    public void aTabEventPostedBeforeTheOrdersOpenPicksTheTab() {
        MainActivity main = mineTab();
        // The event is posted sticky so that AllOrderActivity receives it after it starts; it
        // picks tab 3 even though the all-orders entry is clicked.
        EventBus.getDefault().postSticky(new AllOrderActivityEvent(3));
        click(main.findViewById(R.id.tv_allOrder_item_rv_mine_fragment));
        AllOrderActivity orders = (AllOrderActivity) startNext(main);
        // The event is removed right away so its sticky copy on the shared default bus cannot pick
        // the tab in later tests.
        EventBus.getDefault().removeStickyEvent(AllOrderActivityEvent.class);
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.vp_allOrder_activity)).getCurrentItem());
    }

    @Test
    public void cancelAnUnpaidOrderFromTheList() {
        AllOrderActivity orders = orders(R.id.rl_pendingPayment_item_rv_mine_fragment);
        click(button(list(orders).getChildAt(0), "取消订单"));
        confirm("确定要取消订单吗？");
        waitForToast("取消成功");
        waitFor("the list without it", () -> list(orders).getChildCount() == 0);
        // A cancelled order gets status 7 and leaves the pending-payment list.
        assertEquals(7, order("o1").status);
    }

    @Test
    public void payAgainWithAlipayFailsAndWithTheBalanceSucceeds() {
        AllOrderActivity orders = orders(R.id.rl_pendingPayment_item_rv_mine_fragment);
        click(button(list(orders).getChildAt(0), "去支付"));
        Dialog payMode = ShadowDialog.getLatestDialog();
        assertTrue(payMode.isShowing());
        click(payMode.findViewById(R.id.ll_confirm_selectPayMode_dialog));
        // Confirming with no payment method chosen only shows a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        click(payMode.findViewById(R.id.ll_aliPay_selectPayMode_dialog));
        click(payMode.findViewById(R.id.ll_confirm_selectPayMode_dialog));
        waitForToast("支付失败");
        // The Alipay payment fails, so o1 stays unpaid (status 1) and its row stays in the list
        // for the second try.
        assertEquals(1, order("o1").status);

        click(button(list(orders).getChildAt(0), "去支付"));
        click(payMode.findViewById(R.id.ll_accountBalance_selectPayMode_dialog));
        click(payMode.findViewById(R.id.ll_confirm_selectPayMode_dialog));
        waitForToast("支付成功");
        waitFor("the list without it", () -> list(orders).getChildCount() == 0);
        assertFalse(payMode.isShowing());
        // Paying from the balance succeeds, closes the dialog and moves o1 to status 2.
        assertEquals(2, order("o1").status);
        synchronized (server.state) {
            // The balance drops by o1's total of 20.8; the tolerance absorbs double rounding in
            // 500 - 20.8.
            assertEquals(500 - 20.8, server.state.userById("u1").balance, 1e-9);
        }
    }

    @Test
    public void confirmReceipt() {
        AllOrderActivity orders = orders(R.id.rl_shipping_item_rv_mine_fragment);
        click(button(list(orders).getChildAt(0), "确认收货"));
        confirm("确定要确认收货吗？");
        waitForToast("签收成功");
        waitFor("the list without it", () -> list(orders).getChildCount() == 0);
        // Confirming receipt moves o3 from shipping (4) to awaiting a comment (5).
        assertEquals(5, order("o3").status);
    }

    @Test
    public void commentAReceivedOrderShowsOnTheGoodsPage() {
        AllOrderActivity orders = orders(R.id.rl_comment_item_rv_mine_fragment);
        click(button(list(orders).getChildAt(0), "评价一下"));
        AddCommentActivity comment = (AddCommentActivity) startNext(orders);
        ListView goods = comment.findViewById(R.id.lv_addComment_activity);
        View submit = comment.findViewById(R.id.tv_submit_addComment_activity);
        // Stars are picked per row: the fifth, fourth and third, which become scores 5, 4 and 3.
        int[] stars = {R.id.iv5_star_item_lv_addComment_activity, R.id.iv4_star_item_lv_addComment_activity, R.id.iv3_star_item_lv_addComment_activity};
        for (int i = 0; i < 2; i++) { // the goods are og6 g11, og7 g8, og8 g4; the third has no text yet
            click(row(goods, i).findViewById(stars[i]));
            ((EditText) row(goods, i).findViewById(R.id.et_item_lv_addComment_activity)).setText("评价" + i);
        }
        // The third row gets a score but no text, which the submit must refuse with a toast.
        click(row(goods, 2).findViewById(stars[2]));
        click(submit);
        assertEquals("您有商品未评价！", ShadowToast.getTextOfLatestToast());
        ((EditText) row(goods, 2).findViewById(R.id.et_item_lv_addComment_activity)).setText("菠菜很新鲜");
        click(submit);
        waitForToast("评价成功！");
        // A successful comment closes the screen and moves o4 to status 6.
        assertTrue(comment.isFinishing());
        assertEquals(6, order("o4").status);
        synchronized (server.state) {
            String[] expected = {"g11 5 评价0", "g8 4 评价1", "g4 3 菠菜很新鲜"};
            for (int i = 0; i < 3; i++) {
                // The new comments are the last three in server.state.comments, in row order, and
                // each is compared as goodsId, score and text.
                ShopState.Comment c = server.state.comments.get(server.state.comments.size() - 3 + i);
                assertEquals(expected[i], c.goodsId + " " + c.score + " " + c.context);
            }
        }

        // Opens g4's goods page directly to check that the new comment appears there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("goodsId", "g4");
        Activity detail = launch(CommodityDetailActivity.class, intent);
        waitFor("the comment", () -> texts(detail.getWindow().getDecorView()).contains("菠菜很新鲜"));
    }

    @Test
    public void commentRowsReusedWhileScrollingShowAndKeepTheirOwnItem() {
        synchronized (server.state) { // o4's three goods twice over, so that rows scrolled off are reused
            ShopState.Order o4 = order("o4");
            for (int i = 0; i < 3; i++) {
                ShopState.OrderGoods og = new ShopState.OrderGoods();
                og.id = "og9" + i;
                og.goodsId = o4.orderGoodsList.get(i).goodsId;
                og.goodsSpecId = o4.orderGoodsList.get(i).goodsSpecId;
                og.buyCount = 1;
                o4.orderGoodsList.add(og);
            }
        }
        AllOrderActivity orders = orders(R.id.rl_comment_item_rv_mine_fragment);
        click(button(list(orders).getChildAt(0), "评价一下"));
        AddCommentActivity comment = (AddCommentActivity) startNext(orders);
        ListView goods = comment.findViewById(R.id.lv_addComment_activity);
        // Each of the six rows, once scrolled into view, must start with empty text and an
        // unselected first star, so a reused row shows none of the input from the row it last
        // held. Even rows get five stars and odd rows four.
        for (int i = 0; i < 6; i++) {
            View row = row(goods, i);
            assertEquals("", text(row, R.id.et_item_lv_addComment_activity));
            assertEquals(R.mipmap.unselect_star_icon, shadowOf(((ImageView) row.findViewById(R.id.iv1_star_item_lv_addComment_activity)).getDrawable()).getCreatedFromResId());
            click(row.findViewById(i % 2 == 0 ? R.id.iv5_star_item_lv_addComment_activity : R.id.iv4_star_item_lv_addComment_activity));
            ((EditText) row.findViewById(R.id.et_item_lv_addComment_activity)).setText("评价" + i);
        }
        click(comment.findViewById(R.id.tv_submit_addComment_activity));
        waitForToast("评价成功！");
        synchronized (server.state) {
            // Each stored comment must carry its own row's score and text, which shows that input
            // stays with its item after the row view is reused.
            for (int i = 0; i < 6; i++) {
                ShopState.Comment c = server.state.comments.get(server.state.comments.size() - 6 + i);
                assertEquals((i % 2 == 0 ? 5 : 4) + " 评价" + i, c.score + " " + c.context);
            }
        }
    }

    @Test
    public void orderDetailsShowTheOrderAndCancelOrApplyForAfterSales() {
        AllOrderActivity orders = orders(R.id.rl_pendingPayment_item_rv_mine_fragment);
        click(list(orders).getChildAt(0).findViewById(R.id.tv_commDetail_item_lv_allOrder_activity));
        OrderDetailsActivity details = (OrderDetailsActivity) startNext(orders);
        View page = details.getWindow().getDecorView();
        waitFor("the store", () -> texts(page).contains("鲜到家(海岸城店)"));
        String shown = texts(page);
        // The unpaid o1 must show its status, delivery time, item count, the amounts ¥20.8, ¥17.8
        // and ¥3.0, its order number, time, payment method and address.
        for (String part : new String[]{"待付款", "预计2024-06-02 10:30之前送达", "共2件", "¥20.8", "¥17.8", "¥3.0",
                "ZX202406011012301001", "2024-06-01 10:12:30", "支付宝", "广东省深圳市南山区深南大道10000号科技园小区 3栋1201\n张小鲜  13800138000"}) {
            assertTrue(part + " in\n" + shown, shown.contains(part));
        }
        // An unpaid order offers no after-sales.
        assertFalse(shown.contains("申请售后"));
        click(details.findViewById(R.id.tv_cancelOrder_orderDetails_activity));
        waitForToast("取消成功");
        assertTrue(details.isFinishing());
        assertEquals(7, order("o1").status);

        orders = orders(R.id.rl_shipping_item_rv_mine_fragment); // o3, a pickup order
        click(button(list(orders).getChildAt(0), "查看详情"));
        OrderDetailsActivity pickup = (OrderDetailsActivity) startNext(orders);
        // A pickup order shows the store address and a pickup window, and it can still be
        // cancelled.
        waitFor("the store", () -> texts(pickup.getWindow().getDecorView()).contains("深圳市南山区科技园科苑路15号  鲜到家(科技园店)"));
        assertTrue(texts(pickup.getWindow().getDecorView()).contains("2024-05-25 17:30~2024-05-25 18:30可至门店取货"));
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.tv_cancelOrder_orderDetails_activity).getVisibility());

        orders = orders(R.id.rl_comment_item_rv_mine_fragment);
        click(button(list(orders).getChildAt(0), "查看详情"));
        details = (OrderDetailsActivity) startNext(orders);
        // An order awaiting a comment cannot be cancelled and offers after-sales instead.
        assertEquals(View.GONE, details.findViewById(R.id.tv_cancelOrder_orderDetails_activity).getVisibility());
        click(details.findViewById(R.id.tv_applyAfterSales_orderDetails_activity));
        assertEquals(AfterSalesActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refundAReceivedOrderThenItShowsInAfterSales() {
        AllOrderActivity orders = orders(R.id.rl_comment_item_rv_mine_fragment);
        click(button(list(orders).getChildAt(0), "查看详情"));
        OrderDetailsActivity details = (OrderDetailsActivity) startNext(orders);
        click(details.findViewById(R.id.tv_applyAfterSales_orderDetails_activity));
        AfterSalesActivity afterSales = (AfterSalesActivity) startNext(details);
        View submit = afterSales.findViewById(R.id.tv_submit_afterSales_activity);
        click(submit);
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) afterSales.findViewById(R.id.et_refundReason_afterSales_activity)).setText("虾不新鲜");
        click(submit);
        waitForToast("提交成功！");
        // The refund moves o4 to status 9, which the after-sales badge on a newly launched mine
        // tab then counts.
        assertEquals(9, order("o4").status);

        MainActivity main = mineTab();
        View badge = main.findViewById(R.id.tv_afterSalesNum_item_rv_mine_fragment);
        waitFor("the after-sales badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) badge).getText().toString());
        click(main.findViewById(R.id.rl_afterSales_item_rv_mine_fragment));
        Activity refunds = startNext(main);
        ListView list = refunds.findViewById(R.id.lv_afterSaleRefund_activity);
        waitFor("the refund", () -> list.getChildCount() == 1);
        String row = texts(list.getChildAt(0));
        // The row must read exactly two labels, then the item count with the refund amount 84.8,
        // then the refund time stored on the order.
        assertEquals("退款\n退款\n共3件商品 退款金额84.8\n" + order("o4").refundTimeString + "\n", row);
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity mineTab() {
        // Logs in before launching so the mine tab loads the seed user; the wait on the name shows
        // that the header has received that user's data.
        loginAsSeedUser();
        MainActivity main = launch(MainActivity.class, null);
        click(main.findViewById(R.id.ll_mine_main_activity));
        waitFor("the user", () -> {
            TextView name = main.findViewById(R.id.tv_userName_item_rv_mine_fragment);
            return name != null && name.getText().toString().equals("张小鲜");
        });
        return main;
    }

    /**
     * Opens the order list from one header entry of a fresh mine tab and returns only once the
     * shown tab has a row, so callers can use getChildAt(0) at once.
     */
    private AllOrderActivity orders(int entry) {
        MainActivity main = mineTab();
        click(main.findViewById(entry));
        AllOrderActivity orders = (AllOrderActivity) startNext(main);
        waitFor("orders", () -> list(orders).getChildCount() > 0);
        return orders;
    }

    /** The list of the tab shown. */
    private static ListView list(AllOrderActivity orders) {
        ViewPager pager = orders.findViewById(R.id.vp_allOrder_activity);
        // The ListView is the first child of the current page's fragment view, so this follows
        // whichever tab the pager is showing.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return (ListView) ((ViewGroup) page).getChildAt(0);
    }

    /** The row at that position, scrolled into view as the user would. */
    private View row(ListView list, int position) {
        // setSelection scrolls and idle lets the list lay out. Because a ListView holds only its
        // visible rows, the child index is position minus the first visible position; for example,
        // position 5 with first visible 3 is child 2.
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Only the row's two buttons are checked, and only visible ones, so a hidden button with a
     * leftover label is never returned; with no match, the failure shows the row's text.
     */
    private static View button(View row, String label) {
        for (int id : new int[]{R.id.tv_leftBtn_item_lv_allOrder_activity, R.id.tv_rightBtn_item_lv_allOrder_activity}) {
            TextView button = row.findViewById(id);
            if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(label)) return button;
        }
        throw new AssertionError("no button " + label + " in " + texts(row));
    }

    private void confirm(String message) {
        // Takes the latest AlertDialog, so it must be called right after the click that shows the
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private ShopState.Order order(String id) {
        synchronized (server.state) {
            // Returns u1's live order object, so its status reflects later server changes; an
            // unknown id fails the test.
            for (ShopState.Order o : server.state.userById("u1").orders) if (o.id.equals(id)) return o;
        }
        throw new AssertionError("no order " + id);
    }
}
