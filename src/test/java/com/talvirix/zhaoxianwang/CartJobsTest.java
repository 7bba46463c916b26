/*
 * Drives the cart tab, checkout, payment and pay-result screens under Robolectric against the
 * in-process server. Most tests first call openCart(), which logs in, sets up MainActivity, waits
 * until the home tab stores a store, and then waits for the cart's two rows. After that,
 * checkout(), payFirstRow() and resultPage() carry the flow forward in that order, and each waits
 * for server answers before it returns. Screens are read with texts() as newline-joined strings.
 * Results are confirmed on the server side through seedUser() and lastOrder() under the state
 * lock, and some tests change that state first to reach empty, failing or other cases.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.stub.ShopState;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.home.HomeFragment;
import com.talvirix.zhaoxianwang.ui.home.activity.HotSaleActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.AllOrderActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.PayResultActivity;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;
import com.talvirix.zhaoxianwang.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart tab, checkout in OrderPayActivity, payment and the pay result page, from MainActivity's
 * cart tab, as the seed user (cart: 砀山酥梨 500g ¥4.5 x2, 草原牛腩块 500g ¥39.9 x1; default address
 * a1; one usable coupon ¥5; nearest store 鲜到家(海岸城店), delivery ¥3).
 */
public class CartJobsTest extends AppTestBase {

    /**
     * Kept so that tests can pause and resume the same MainActivity after another screen sends the
     * user home.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    /** Taps reach a device in touch mode: no view keeps focus (a focused row would pin the cart's scroll). */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Opens the app on the home tab (which stores the nearest store), then the cart tab. */
    private void openCart() {
        loginAsSeedUser();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // Waits until the selectStore preference is non-empty, which is how the home tab's store
        // becomes visible to the test.
        waitFor("the home tab's store", () -> !SharedPreferenceUtils.getInstance().getString("selectStore").isEmpty());
        click(main.findViewById(R.id.ll_shoppingCart_main_activity));
        // cartList() is null until the cart fragment's view exists, hence the null check before
        // counting rows.
        waitFor("the cart's rows", () -> cartList() != null && cartList().getChildCount() == 2);
    }

    private ListView cartList() {
        return main.findViewById(R.id.mlv_item_rv_shopping_cart_fragment);
    }

    private View row(int index, int viewId) {
        // The index counts the ListView's child views. With two short rows, 0 and 1 are the two
        // cart rows in cart order.
        return cartList().getChildAt(index).findViewById(viewId);
    }

    private String bar() {
        View bar = main.findViewById(R.id.ll_closeBg_shopping_cart_fragment);
        // A hidden bar reads as "", so the tests assert that the bar is gone by comparing with an
        // empty string.
        return bar.getVisibility() == View.VISIBLE ? texts(bar) : "";
    }

    private ShopState.Order lastOrder() {
        synchronized (server.state) {
            // Takes the last element of the orders list. seedUser() takes the same lock again
            // inside, which Java monitors allow.
            return seedUser().orders.get(seedUser().orders.size() - 1);
        }
    }

    /** 去结算, then waits for the user's coupons. */
    private Activity checkout() {
        click(main.findViewById(R.id.tv_closeBtn_shopping_cart_fragment));
        Activity pay = startNext(main);
        TextView coupons = pay.findViewById(R.id.tv_couponNum_orderPay_activity);
        // The coupon count stays empty until the server has answered, so the page's data is loaded
        // before the test goes on.
        waitFor("the coupons", () -> coupons.getText().length() > 0);
        return pay;
    }

    /** Ticks the first row and checks out. */
    private Activity checkoutFirstRow() {
        click(row(0, R.id.iv_selectType_mlv_shopCart_rv_itemm));
        return checkout();
    }

    /** Picks the fourth slot (03:30 ~ 04:30) of the time dialog, tomorrow. */
    private void pickTime(Activity pay) {
        click(pay.findViewById(R.id.ll_timeBg_orderPay_activity));
        // The latest dialog is the time picker that the previous click opened.
        ListView slots = ShadowDialog.getLatestDialog().findViewById(R.id.lv_timeSelect_dialog);
        // Child 3 is the fourth slot, whose time later shows on the success page.
        click(slots.getChildAt(3).findViewById(R.id.ll_bg_item_timeSelect));
    }

    /** Checks out the first row (砀山酥梨 x2: 9.0 + delivery 3.0) and pays with the given way. */
    private Activity payFirstRow(int payWayId) {
        // The steps run in order: tick the row and open checkout, choose the way, pick a time,
        // then press pay.
        Activity pay = checkoutFirstRow();
        click(pay.findViewById(payWayId));
        pickTime(pay);
        click(pay.findViewById(R.id.ll_payBtn_orderPay_activity));
        return pay;
    }

    private Activity resultPage(Activity pay) {
        // Peeking leaves the intent queued for startNext to take.
        waitFor("the pay result page", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity result = startNext(pay);
        // The checkout screen closes once the result page has been started.
        assertTrue(pay.isFinishing());
        RecyclerView list = result.findViewById(R.id.rv_payResult_activity);
        // The adapter is set once the page's goods answer arrives.
        waitFor("the result page's list", () -> list.getAdapter() != null);
        return result;
    }

    @Test
    public void cartListsRowsAboveGuessYouLikeAndAnEmptyCartGoesAround() {
        openCart();
        String page = texts(main.getWindow().getDecorView());
        // Each row reads name, spec, ¥, price, old price, count. Both rows must appear in cart
        // order and before 猜你喜欢.
        int rows = page.indexOf("砀山酥梨\n500g\n¥\n4.5\n5.9\n2\n草原牛腩块\n500g\n¥\n39.9\n49.9\n1\n");
        assertTrue(page, rows >= 0 && rows < page.indexOf("猜你喜欢"));
        TextView underline = (TextView) row(0, R.id.tv_oldPrice_mlv_shopCart_rv_itemm);
        // The old price is drawn struck through.
        assertTrue((underline.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        synchronized (server.state) {
            // Empties the cart on the server only; autoRefresh() makes the tab load it again and
            // find it empty.
            seedUser().cart.clear();
        }
        ((SmartRefreshLayout) main.findViewById(R.id.srl_shopping_cart_fragment)).autoRefresh();
        waitFor("the empty cart", () -> main.findViewById(R.id.ll_noData_item_rv_shopping_cart_fragment).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.ll_shopCartList_item_rv_shopping_cart_fragment).getVisibility());
        click(main.findViewById(R.id.tv_goAround_item_rv_shopping_cart_fragment));
        // 去逛逛 in the empty cart leads to HotSaleActivity.
        assertEquals(HotSaleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plusAndMinusChangeCountsOnServerAndScreen() {
        openCart();
        click(row(0, R.id.iv_add_mlv_shopCart_rv_itemm));
        waitFor("count 3", () -> "3".equals(((TextView) row(0, R.id.tv_num_mlv_shopCart_rv_itemm)).getText().toString()));
        // cart.get(0) is 砀山酥梨, read from the server's live object.
        assertEquals(3, seedUser().cart.get(0).buyCount);

        click(row(0, R.id.iv_less_mlv_shopCart_rv_itemm));
        waitFor("count 2", () -> "2".equals(((TextView) row(0, R.id.tv_num_mlv_shopCart_rv_itemm)).getText().toString()));
        assertEquals(2, seedUser().cart.get(0).buyCount);

        // At count 1, minus is sent anyway and the row disappears from both the server and the
        // screen.
        click(row(1, R.id.iv_less_mlv_shopCart_rv_itemm)); // at 1: the server removes the row
        waitFor("one row", () -> cartList().getChildCount() == 1);
        assertFalse(texts(cartList()).contains("草原牛腩块"));
        assertEquals(1, seedUser().cart.size());
    }

    @Test
    public void tickingRowsShowsTheTotalAndAllSelectTicksEveryRow() {
        openCart();
        assertEquals("", bar());
        click(row(0, R.id.iv_selectType_mlv_shopCart_rv_itemm));
        // 4.5 × 2 = 9.0. The number in brackets counts units (2), not rows.
        assertEquals("全选\n合计 ¥9.0\n去结算(2)\n", bar());
        click(main.findViewById(R.id.ll_allSelectBtn_shopping_cart_fragment));
        // 9.0 + 39.9 = 48.9, and 2 + 1 units give 3.
        assertEquals("全选\n合计 ¥48.9\n去结算(3)\n", bar());

        click(row(0, R.id.iv_selectType_mlv_shopCart_rv_itemm));
        // Unticking 砀山酥梨 leaves 39.9 and 1 unit.
        assertEquals("全选\n合计 ¥39.9\n去结算(1)\n", bar());
        click(row(1, R.id.iv_selectType_mlv_shopCart_rv_itemm));
        // With no row ticked the bar hides, and the delete button hides with it.
        assertEquals("", bar());
        assertEquals(View.GONE, main.findViewById(R.id.tv_delete_shopping_cart_fragment).getVisibility());
    }

    @Test
    public void deleteAsksAndRemovesTheTickedRows() {
        openCart();
        // Ticks only the second row, 草原牛腩块, so only that row is deleted.
        click(row(1, R.id.iv_selectType_mlv_shopCart_rv_itemm));
        click(main.findViewById(R.id.tv_delete_shopping_cart_fragment));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定要删除所选商品吗？"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("one row", () -> cartList() != null && cartList().getChildCount() == 1);
        assertTrue(texts(cartList()).contains("砀山酥梨"));
        assertEquals(1, seedUser().cart.size());
        // After the deletion nothing is ticked, so the bar is hidden.
        assertEquals("", bar());
    }

    @Test
    public void allSelectAfterDeletingEverythingTicksTheNewRows() {
        openCart();
        List<ShopState.CartRow> rows;
        synchronized (server.state) {
            // Copies the rows before deleting them, because the server removes them from this live
            // list.
            rows = new ArrayList<>(seedUser().cart);
        }
        click(row(0, R.id.iv_selectType_mlv_shopCart_rv_itemm));
        // All-select after one tick ticks both rows, so the deletion that follows empties the
        // cart.
        click(main.findViewById(R.id.ll_allSelectBtn_shopping_cart_fragment));
        click(main.findViewById(R.id.tv_delete_shopping_cart_fragment));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the empty cart", () -> main.findViewById(R.id.ll_noData_item_rv_shopping_cart_fragment).getVisibility() == View.VISIBLE);

        synchronized (server.state) {
            // Puts the deleted rows back on the server so the refresh shows them as new rows.
            seedUser().cart.addAll(rows);
        }
        ((SmartRefreshLayout) main.findViewById(R.id.srl_shopping_cart_fragment)).autoRefresh();
        waitFor("the rows again", () -> cartList().getChildCount() == 2);
        click(row(0, R.id.iv_selectType_mlv_shopCart_rv_itemm));
        click(main.findViewById(R.id.ll_allSelectBtn_shopping_cart_fragment));
        // All-select still ticks both reloaded rows after the cart was emptied: 48.9 for 3 units,
        // as before.
        assertEquals("全选\n合计 ¥48.9\n去结算(3)\n", bar());
    }

    @Test
    public void checkoutShowsThePricesSwitchesDeliveryAndTakesACoupon() {
        openCart();
        click(row(0, R.id.iv_selectType_mlv_shopCart_rv_itemm));
        click(main.findViewById(R.id.ll_allSelectBtn_shopping_cart_fragment));
        Activity pay = checkout();
        // The default address arrives separately from the coupons that checkout() waited for.
        waitFor("the default address", () -> pay.findViewById(R.id.ll_addressBg_orderPay_activity).getVisibility() == View.VISIBLE);
        String page = texts(pay.getWindow().getDecorView());
        assertTrue(page, page.contains("深南大道10000号科技园小区\n张小鲜 先生\n13800138000\n配送时间\n"));
        // 共2件 counts goods rows (two), not units (three).
        assertTrue(page, page.contains("共2件\n商品金额\n¥48.9\n优惠券\n1张可用优惠券\n>\n配送费\n¥3.0\n"));
        TextView total = pay.findViewById(R.id.tv_orderPayNum_orderPay_activity);
        // 48.9 goods + 3.0 delivery = 51.9.
        assertEquals("¥51.9", total.getText().toString());

        click(pay.findViewById(R.id.ll_payBtn_orderPay_activity));
        // Pay is checked for a pay way first; with a way chosen, it then asks for a time.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(pay.findViewById(R.id.ll_accountBalance_orderPay_activity));
        click(pay.findViewById(R.id.ll_payBtn_orderPay_activity));
        assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());

        click(pay.findViewById(R.id.ll_selectCouponBtn_orderPay_activity));
        Dialog coupons = ShadowDialog.getLatestDialog();
        // The one seed coupon is ¥5, usable from 50.
        assertTrue(texts(coupons.getWindow().getDecorView()).contains("5.0\n全场通用券\n满50元可用\n"));
        ListView couponList = coupons.findViewById(R.id.lv_couponSelect_dialog);
        click(couponList.getChildAt(0).findViewById(R.id.ll_couponBg_item_lvDialog_couponSelect));
        // 51.9 − 5 = 46.9.
        assertEquals("¥46.9", total.getText().toString());

        click(pay.findViewById(R.id.ll_selfTake_orderPay_activity));
        page = texts(pay.getWindow().getDecorView());
        // Self pickup shows the store saved by the home tab and drops the fee to 0.
        assertTrue(page, page.contains("鲜到家(海岸城店)\n提货时间\n") && page.contains("配送费\n¥0\n"));
        // 48.9 − 5 = 43.9, with the coupon still applied.
        assertEquals("¥43.9", total.getText().toString());
        click(pay.findViewById(R.id.ll_payBtn_orderPay_activity));
        // Self pickup asks for a pickup time, not a delivery time.
        assertEquals("请选择提货时间", ShadowToast.getTextOfLatestToast());

        click(pay.findViewById(R.id.ll_homeDelivery_orderPay_activity));
        click(pay.findViewById(R.id.ll_selectCouponBtn_orderPay_activity));
        click(coupons.findViewById(R.id.ll_nonuseCouponBtn_couponSelect_dialog));
        // Going back to home delivery and dropping the coupon gives 48.9 + 3.0 = 51.9 again and
        // restores the coupon count text.
        assertEquals("¥51.9", total.getText().toString());
        assertEquals("1张可用优惠券", ((TextView) pay.findViewById(R.id.tv_couponNum_orderPay_activity)).getText().toString());
    }

    @Test
    public void checkoutWithoutAddressOrCouponAsksForThemAndPicksAnAddress() {
        synchronized (server.state) {
            // The first seed address loses its default mark and every coupon is removed, so
            // checkout starts with neither.
            seedUser().addresses.get(0).isDefault = false;
            seedUser().coupons.clear();
        }
        openCart();
        Activity pay = checkoutFirstRow();
        assertTrue(texts(pay.getWindow().getDecorView()).contains("+ 选择收货地址"));
        click(pay.findViewById(R.id.ll_selectCouponBtn_orderPay_activity));
        assertEquals("暂无优惠券可用", ShadowToast.getTextOfLatestToast());
        click(pay.findViewById(R.id.ll_aliPay_orderPay_activity));
        pickTime(pay);
        click(pay.findViewById(R.id.ll_payBtn_orderPay_activity));
        // With a way and a time chosen, the address is the check left to fail.
        assertEquals("请选择送货地址", ShadowToast.getTextOfLatestToast());

        click(pay.findViewById(R.id.ll_selectAddressBtn_orderPay_activity));
        Activity addresses = startNext(pay);
        ListView list = addresses.findViewById(R.id.lv_address_activity);
        waitFor("the addresses", () -> list.getChildCount() == 2);
        // The second row of the address list is a2.
        click(list.getChildAt(1).findViewById(R.id.ll_bg_item_lvAddress_activity));
        assertTrue(addresses.isFinishing());
        // The picked address is handed back by feeding the address screen's result into the
        // checkout screen, against the intent the checkout screen started for result.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent,
                shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("福华路88号中心大厦\n李女士 女士\n13900139000\n", texts(pay.findViewById(R.id.ll_addressBg_orderPay_activity)));

        click(pay.findViewById(R.id.ll_payBtn_orderPay_activity));
        resultPage(pay);
        // The order placed after picking carries a2.
        assertEquals("a2", lastOrder().userAddressId);
    }

    @Test
    public void balancePaysTheOrderAndShowsTheSuccessPage() {
        openCart();
        Activity pay = payFirstRow(R.id.ll_accountBalance_orderPay_activity);
        Activity result = resultPage(pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The success page shows the slot chosen by pickTime().
        assertTrue(texts(result.getWindow().getDecorView()).contains("支付成功\n预计 03:30 ~ 04:30送达\n返回首页\n查看订单\n"));
        ShopState.Order order = lastOrder();
        // Status 2 after a balance payment, while the failure cases keep status 1. The price is
        // 12.0 = 9.0 + 3.0, with no coupon taken off.
        assertEquals(2, order.status);
        assertEquals(12.0, order.payPrice, 1e-9);
        // 12.0 is taken from the balance, leaving 488.0.
        assertEquals(488.0, seedUser().balance, 1e-9);
        // The paid row leaves the cart; 草原牛腩块 stays.
        assertEquals(1, seedUser().cart.size());
    }

    @Test
    public void tooLittleBalanceShowsTheFailurePage() {
        synchronized (server.state) {
            // 10 is below the 12.0 the order costs.
            seedUser().balance = 10;
        }
        openCart();
        Activity result = resultPage(payFirstRow(R.id.ll_accountBalance_orderPay_activity));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(result.getWindow().getDecorView()).contains("支付失败\n订单支付失败，请您尽快完成付款\n查看订单\n重新支付\n"));
        assertEquals(1, lastOrder().status);
        // A failed balance payment leaves the order at status 1 and the balance untouched.
        assertEquals(10.0, seedUser().balance, 1e-9);
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndPayAgainOpensTheUnpaidTab() {
        openCart();
        Activity result = resultPage(payFirstRow(R.id.ll_aliPay_orderPay_activity));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(result.getWindow().getDecorView()).contains("支付失败\n"));
        assertEquals(1, lastOrder().status);
        // The Alipay way is recorded as payType 2.
        assertEquals(2, lastOrder().payType);

        click(result.findViewById(R.id.tv_rightBtn_item_rv_payResult_activity)); // 重新支付
        Activity orders = startNext(result);
        assertEquals(AllOrderActivity.class, orders.getClass());
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vp_allOrder_activity)).getCurrentItem()); // 待付款
        assertTrue(result.isFinishing());
    }

    @Test
    public void weChatPaysNothingUntilItsResultArrives() {
        openCart();
        Activity pay = payFirstRow(R.id.ll_weiXinPay_orderPay_activity);
        // No result page follows a WeChat payment, so the test waits for the order whose first
        // goods is g2 to reach the server.
        waitFor("the order", () -> lastOrder().orderGoodsList.get(0).goodsId.equals("g2"));
        settle();
        assertNull(shadowOf(pay).peekNextStartedActivity()); // no WeChat app: sendReq does nothing
        assertEquals(1, lastOrder().status);

        // Sends the app the callback that a user-cancelled WeChat payment would bring.
        Activity entry = start(weChatPayResult(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        Intent result = shadowOf(entry).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The cancelled payment opens the result page with payResult 2.
        assertEquals(2, result.getIntExtra("payResult", 0));
    }

    @Test
    public void payResultPageSaysWhenItsGoodsFailToLoad() {
        loginAsSeedUser();
        // The server is stopped before the page loads, so its goods request fails. The login was
        // stored first.
        server.stop();
        Intent intent = new Intent(InstrumentationRegistry.getInstrumentation().getTargetContext(), PayResultActivity.class);
        launch(PayResultActivity.class, intent.putExtra("payResult", 1).putExtra("deliveryTime", "03:30 ~ 04:30"));
        waitForToast("加载失败");
    }

    /** The intent WeChat sends to WXPayEntryActivity with a pay result (its SDK checks these extras). */
    private static Intent weChatPayResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The PayResp is written into the bundle, whose extras then go on the intent.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        String wechat = "com.tencent.mm";
        Intent intent = new Intent(InstrumentationRegistry.getInstrumentation().getTargetContext(), WXPayEntryActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", wechat);
        // The checksum is built from the same content, version and package values that are put on
        // the intent, so all four must change together.
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wechat));
        intent.putExtra("_wxapi_command_type", 5); // pay
        return intent;
    }

    @Test
    public void payResultPageLeadsHomeToOrdersAndToGoods() {
        openCart();
        Activity result = resultPage(payFirstRow(R.id.ll_accountBalance_orderPay_activity));

        click(result.findViewById(R.id.tv_leftBtn_item_rv_payResult_activity)); // 返回首页
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        mainController.pause().resume(); // singleTask: the same MainActivity comes to the front
        assertTrue(shownTab(main) instanceof HomeFragment);

        // Switching to the cart tab first means the next check shows that back also brings the
        // home tab to the front.
        click(main.findViewById(R.id.ll_shoppingCart_main_activity));
        // Back on the result page leads to MainActivity, as 返回首页 does.
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        mainController.pause().resume();
        assertTrue(shownTab(main) instanceof HomeFragment);

        RecyclerView goods = result.findViewById(R.id.rv_payResult_activity);
        // The item at adapter position 1 opens the detail page for goods g1.
        click(goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_commodityBg1_item_rv_payResult_activity));
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g1", detail.getStringExtra("goodsId"));

        click(result.findViewById(R.id.tv_rightBtn_item_rv_payResult_activity)); // 查看订单
        // 查看订单 opens AllOrderActivity and closes the result page.
        assertEquals(AllOrderActivity.class, startNext(result).getClass());
        assertTrue(result.isFinishing());
    }
}
