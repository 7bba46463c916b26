/*
 * Launches screens with Robolectric against the test server stub and types and taps as a user
 * would. It then checks toasts, view texts and the stub's stored state, locking server.state
 * around most reads and changes of that state. Robolectric only records started activities, so
 * next clicks a view and passes the recorded intent to startNext. Replies arrive later, so the
 * tests wait on conditions instead of asserting at once. mineTab is the usual entry point.
 */
package com.talvirix.zhaoxianwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.stub.ShopState;
import com.talvirix.zhaoxianwang.bean.GoodsShopCarPagesResponseBean;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.AboutUsActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.AddressActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.ApplyAgentActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.ApplyAllianceActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.CouponHistoryActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.OrderPayActivity;
import com.talvirix.zhaoxianwang.ui.mine.activity.TopUpDetailsActivity;
import com.talvirix.zhaoxianwang.ui.sort.activity.CommodityDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The jobs of the mine tab's account screens, driven as a user would, from the mine tab on. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Starts from the two seeded addresses. An empty submit gets the missing-fields toast and a
     * full submit adds a third address. Editing that third row then changes its street and keeps
     * the woman choice, which is stored as sex 2.
     */
    @Test
    public void addsAndEditsAnAddress() {
        Activity mine = mineTab();
        click(mine.findViewById(R.id.ll_address_item_rv_mine_fragment));
        // The click only records the intent MainActivity started, so the address list is built
        // from that intent and taken through setup here.
        ActivityController<?> list = Robolectric.buildActivity(AddressActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        ListView rows = list.get().findViewById(R.id.lv_address_activity);
        waitFor("the addresses", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

        Activity add = next(list.get(), R.id.tv_title_right);
        click(add.findViewById(R.id.ll_addAddressBtn_addAddress_activity));
        assertEquals("您有信息未填写！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_consigneeName_addAddress_activity, "王五");
        click(add.findViewById(R.id.rb_woman_addAddress_activity));
        type(add, R.id.et_phoneNum_addAddress_activity, "13700137000");
        pickRegion(add, 0, 0, 0);
        type(add, R.id.et_address_addAddress_activity, "文化路1号");
        type(add, R.id.et_houseNum_addAddress_activity, "2单元301");
        click(add.findViewById(R.id.ll_addAddressBtn_addAddress_activity));
        waitForToast("添加成功！");
        assertTrue(add.isFinishing());

        // Cycling the list through pause and resume is what brings the new address in; the wait
        // then expects three rows.
        list.pause().resume();
        waitFor("the new address listed", () -> rows.getAdapter().getCount() == 3);
        // Row index 2 is the new, third address; its texts include street, name and phone in that
        // order.
        assertTrue(texts(row(rows, 2)).contains("文化路1号\n王五\n13700137000"));

        click(row(rows, 2).findViewById(R.id.iv_updateAddress_item_lvAddress_activity));
        Activity edit = startNext(list.get());
        // The add screen opens again in edit mode, as its changed title and the fields filled from
        // the row show.
        assertEquals("修改收货地址", text(edit, R.id.tv_title_middle));
        assertEquals("王五", text(edit, R.id.et_consigneeName_addAddress_activity));
        // The region picks 0, 0, 0 made when adding come back joined into one province, city and
        // district text.
        assertEquals("山东省济南市历下区", text(edit, R.id.et_city_addAddress_activity));
        type(edit, R.id.et_address_addAddress_activity, "文化路2号");
        click(edit.findViewById(R.id.ll_addAddressBtn_addAddress_activity));
        waitFor("the change saved", edit::isFinishing);
        // Editing must not add an entry: the count stays at 3 and the change lands on index 2.
        synchronized (server.state) {
            List<ShopState.Address> addresses = seedUser().addresses;
            assertEquals(3, addresses.size());
            assertEquals("文化路2号", addresses.get(2).detailAddress);
            assertEquals(2, addresses.get(2).sex);
        }
    }

    @Test
    public void regionPickerFillsTheCityField() {
        Activity add = next(next(mineTab(), R.id.ll_address_item_rv_mine_fragment), R.id.tv_title_right);
        // Indexes 1, 1, 2 pick the second province, its second city and that city's third
        // district. Confirming writes all three into the city field.
        pickRegion(add, 1, 1, 2);
        assertEquals("广东省深圳市南山区", text(add, R.id.et_city_addAddress_activity));
    }

    @Test
    public void choosingAnAddressForCheckoutReturnsIt() {
        // Checkout is opened straight from an intent instead of through the cart, with a stored
        // store and a one-item order of price 10 and count 1.
        loginAsSeedUser();
        SharedPreferenceUtils.getInstance().putString("selectStore", "{\"id\":\"s1\",\"name\":\"店\",\"deliveryPrice\":5}");
        GoodsShopCarPagesResponseBean.DataList goods = new GoodsShopCarPagesResponseBean.DataList();
        goods.setPrice(10);
        goods.setBuyCount(1);
        ArrayList<GoodsShopCarPagesResponseBean.DataList> order = new ArrayList<>();
        order.add(goods);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class);
        intent.putExtra("orderList", order);
        Activity pay = launch(OrderPayActivity.class, intent);
        waitFor("the default address", () -> text(pay, R.id.tv_address_orderPay_activity).contains("深南大道"));

        click(pay.findViewById(R.id.ll_addressBg_orderPay_activity));
        // The address tap starts the list for a result; the recorded request is then started by
        // hand as the picker.
        Intent request = shadowOf(pay).getNextStartedActivityForResult().intent;
        Activity pick = start(request);
        ListView rows = pick.findViewById(R.id.lv_address_activity);
        waitFor("the addresses", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        click(row(rows, 1).findViewById(R.id.ll_bg_item_lvAddress_activity));
        assertTrue(pick.isFinishing());
        // Robolectric passes no result back by itself, so the picker's result code and intent are
        // handed to the checkout screen here.
        shadowOf(pay).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("福华路88号中心大厦", text(pay, R.id.tv_address_orderPay_activity));
        assertEquals("李女士 女士", text(pay, R.id.tv_name_orderPay_activity));
    }

    @Test
    public void myCouponsAndHistory() {
        // Receiving coupon c4 through a direct post with the stored token happens before the
        // coupon list opens, and the list is then expected to hold two rows.
        loginAsSeedUser();
        JsonObject receive = new JsonObject();
        receive.addProperty("id", "c4");
        post("Coupon/ReceiveCoupon", receive, SharedPreferenceUtils.getInstance().getString("token"));
        Activity coupons = next(mineTab(), R.id.ll_coupon_item_rv_mine_fragment);
        ListView rows = coupons.findViewById(R.id.lv_myCoupon_activity);
        waitFor("the coupons", () -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(texts(row(rows, 1)).contains("新人专享券"));

        Activity history = next(coupons, R.id.tv_title_right);
        assertEquals(CouponHistoryActivity.class, history.getClass());
        ListView old = history.findViewById(R.id.lv_couponHistory_activity);
        waitFor("the history", () -> old.getAdapter() != null);
        // Splitting on line breaks and taking index 2 gives the third text of the first history
        // row.
        assertEquals("生鲜专享券", texts(row(old, 0)).split("\n")[2]);
        assertEquals(2, old.getAdapter().getCount());

        synchronized (server.state) {
            // With no coupons left on the server, opening the screen again must end in the empty
            // toast.
            seedUser().coupons.clear();
        }
        next(mineTab(), R.id.ll_coupon_item_rv_mine_fragment);
        waitForToast("暂无优惠券");
    }

    @Test
    public void myCollectionOpensTheGoods() {
        // The seeded collection holds two goods. Tapping the second row's bottom area must start
        // the detail screen with g11 in the goodsId extra.
        Activity collection = next(mineTab(), R.id.ll_collect_item_rv_mine_fragment);
        ListView rows = collection.findViewById(R.id.lv_myCollection_activity);
        waitFor("the collection", () -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        click(row(rows, 1).findViewById(R.id.ll_bottomBg_item_lv_myCollection_activity));
        Intent detail = shadowOf(collection).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g11", detail.getStringExtra("goodsId"));

        synchronized (server.state) {
            seedUser().collects.clear();
        }
        next(mineTab(), R.id.ll_collect_item_rv_mine_fragment);
        waitForToast("暂无收藏");
    }

    @Test
    public void topUp() {
        Activity mine = mineTab();
        // The balance must read 500.0 on the mine tab before the top-up screen opens, where the
        // same value gets a currency prefix.
        waitFor("the balance", () -> text(mine, R.id.tv_accountBalance_item_rv_mine_fragment).equals("500.0"));
        Activity topUp = next(mine, R.id.ll_topUp_item_rv_mine_fragment);
        assertEquals("¥ 500.0", text(topUp, R.id.tv_accountBalance_topUp_activity));
        click(topUp.findViewById(R.id.tv_topUpBtn_topUp_activity));
        // Submit checks the amount first and the payment method second, so each missing choice
        // gives its own toast.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        click(topUp.findViewById(R.id.ll_rechargeAmount2_topUp_activity));
        click(topUp.findViewById(R.id.tv_topUpBtn_topUp_activity));
        assertEquals("请选择充方式", ShadowToast.getTextOfLatestToast());
        click(topUp.findViewById(R.id.ll_aliPay_topUp_activity));
        click(topUp.findViewById(R.id.tv_topUpBtn_topUp_activity));
        // The Alipay attempt ends in the failure toast, yet the order was already stored. Amount
        // option 2 is 300, and the balance stays at 500.
        waitForToast("支付失败");
        synchronized (server.state) {
            assertEquals(300, seedUser().rechargeOrders.get(0).amount, 0);
            assertEquals(500, seedUser().balance, 0);
        }

        Activity weChat = next(mine, R.id.ll_topUp_item_rv_mine_fragment);
        click(weChat.findViewById(R.id.ll_rechargeAmount4_topUp_activity));
        click(weChat.findViewById(R.id.ll_weiXinPay_topUp_activity));
        click(weChat.findViewById(R.id.tv_topUpBtn_topUp_activity));
        // The WeChat branch stores TopUpActivity under wxPayActivity, the key WXPayEntryActivity
        // reads to route the result, so that value shows the request went out.
        waitFor("the WeChat request", () -> "TopUpActivity".equals(SharedPreferenceUtils.getInstance().getString("wxPayActivity")));
        synchronized (server.state) {
            // The second order holds WeChat's pay type 3 and amount option 4, which is 1000.
            assertEquals(3, seedUser().rechargeOrders.get(1).payType);
            assertEquals(1000, seedUser().rechargeOrders.get(1).amount, 0);
        }

        Activity details = next(weChat, R.id.tv_topUpDetails_topUp_activity);
        assertEquals(TopUpDetailsActivity.class, details.getClass());
        ListView rows = details.findViewById(R.id.lv_topUpDetails_activity);
        waitFor("the records", () -> rows.getAdapter() != null);
        // Three wallet records are listed. Row 0 is a balance payment shown as a minus amount, and
        // row 2 is a top-up shown as a plus amount.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("余额支付\n2024-05-28 18:20:10\n-¥34.7\n", texts(row(rows, 0)));
        assertEquals("充值\n2024-04-20 14:00:00\n+¥547.5\n", texts(row(rows, 2)));
        synchronized (server.state) {
            seedUser().walletRecords.clear();
        }
        next(weChat, R.id.tv_topUpDetails_topUp_activity);
        waitForToast("再无数据！");
    }

    /**
     * Choosing WeChat after submit must not change the order's payment: the Alipay failure toast
     * appears and the stored payType is 2, Alipay's code, not WeChat's 3.
     */
    @Test
    public void topUpPaysTheWayTheOrderWasMadeWith() {
        Activity topUp = next(mineTab(), R.id.ll_topUp_item_rv_mine_fragment);
        click(topUp.findViewById(R.id.ll_rechargeAmount1_topUp_activity));
        click(topUp.findViewById(R.id.ll_aliPay_topUp_activity));
        synchronized (server.state) { // the order's answer waits until WeChat has been tapped
            click(topUp.findViewById(R.id.tv_topUpBtn_topUp_activity));
            click(topUp.findViewById(R.id.ll_weiXinPay_topUp_activity));
        }
        waitForToast("支付失败");
        assertEquals(2, seedUser().rechargeOrders.get(0).payType);
    }

    @Test
    public void feedback() {
        Activity feedback = next(mineTab(), R.id.ll_feedback_item_rv_mine_fragment);
        // An empty submit is refused with a prompt; the typed text is then stored on the server as
        // the first feedback.
        click(feedback.findViewById(R.id.tv_submitBtn_feedback_activity));
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feedback_activity, "送货很快");
        click(feedback.findViewById(R.id.tv_submitBtn_feedback_activity));
        waitForToast("提交成功！");
        assertTrue(feedback.isFinishing());
        synchronized (server.state) {
            assertEquals("送货很快", server.state.feedbacks.get(0).content);
        }
    }

    @Test
    public void settingsClearCacheAndAbout() {
        Activity setting = next(mineTab(), R.id.ll_setting_item_rv_mine_fragment);
        // Clearing the cache only shows its toast here; the about screen must show the version
        // text v1.0.
        click(setting.findViewById(R.id.rl_clear_setting_activity));
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        Activity about = next(setting, R.id.rl_aboutUs_setting_activity);
        assertEquals(AboutUsActivity.class, about.getClass());
        assertEquals("v1.0", text(about, R.id.tv_version_aboutUs_activity));
    }

    @Test
    public void joinAsAllianceOrAgent() {
        // The join entry opens ApplyAllianceActivity by default; with userIdentity set to 2, the
        // same entry opens ApplyAgentActivity.
        Activity alliance = next(mineTab(), R.id.ll_join_item_rv_mine_fragment);
        assertEquals(ApplyAllianceActivity.class, alliance.getClass());
        type(alliance, R.id.et_name_applyAlliance_activity, "赵六");
        click(alliance.findViewById(R.id.tv_submitBtn_applyAlliance_activity));
        // Only the name is typed, and the form checks the name before the phone, so the phone
        // prompt is the one shown.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(alliance, R.id.et_phoneNum_applyAlliance_activity, "13600136000");
        type(alliance, R.id.et_content_applyAlliance_activity, "想开一家店");
        click(alliance.findViewById(R.id.tv_submitBtn_applyAlliance_activity));
        waitForToast("提交成功！");

        SharedPreferenceUtils.getInstance().putInt("userIdentity", 2);
        Activity agent = next(mineTab(), R.id.ll_join_item_rv_mine_fragment);
        assertEquals(ApplyAgentActivity.class, agent.getClass());
        type(agent, R.id.et_name_applyAlliance_activity, "孙七");
        type(agent, R.id.et_phoneNum_applyAlliance_activity, "13500135000");
        type(agent, R.id.et_content_applyAlliance_activity, "想做代理");
        click(agent.findViewById(R.id.tv_submitBtn_applyAlliance_activity));
        // The agent submit is not awaited by its toast; the test waits until the server holds two
        // join requests.
        waitFor("the agent request", () -> {
            synchronized (server.state) {
                return server.state.businessJoins.size() == 2;
            }
        });
        synchronized (server.state) {
            assertEquals("13600136000", server.state.businessJoins.get(0).get("phoneNumber").getAsString());
            // The alliance form sent type 1 and the agent form type 2, each from its getJoinType
            // hook.
            assertEquals(1, server.state.businessJoins.get(0).get("type").getAsInt());
            assertEquals(2, server.state.businessJoins.get(1).get("type").getAsInt());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** MainActivity on the mine tab, logged in as the seed user, once its header has loaded. */
    private Activity mineTab() {
        // Logs in only when isLogin is false, so a test that logged in earlier keeps its session;
        // tabIndex 4 opens the mine tab.
        if (!SharedPreferenceUtils.getInstance().getBoolean("isLogin", false)) loginAsSeedUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabIndex", 4);
        Activity main = launch(MainActivity.class, intent);
        waitFor("the mine tab", () -> main.findViewById(R.id.ll_address_item_rv_mine_fragment) != null);
        return main;
    }

    /** Clicks the view and starts the activity it asked for. */
    private Activity next(Activity from, int viewId) {
        View view = from.findViewById(viewId);
        // Fails at once with an assertion when the current screen has no such view, instead of
        // later on a null.
        assertNotNull(view);
        click(view);
        return startNext(from);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row straight from the adapter with no recycled view, so the test does not
     * depend on the ListView having laid out its children.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the city field once the regions have loaded, picks in the three lists and confirms. */
    private void pickRegion(Activity add, int province, int city, int area) {
        View field = add.findViewById(R.id.et_city_addAddress_activity);
        waitFor("the region picker", () -> {
            // The tap is repeated on every poll until a dialog is showing, since an early tap may
            // open nothing.
            field.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<ListView> lists = new ArrayList<>();
        // Lists are gathered depth first in view order, and the first three are taken as province,
        // city and district.
        collect(dialog.getWindow().getDecorView(), ListView.class, lists);
        int[] picks = {province, city, area};
        for (int i = 0; i < 3; i++) {
            ListView list = lists.get(i);
            list.performItemClick(row(list, picks[i]), picks[i], picks[i]);
        }
        List<TextView> buttons = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), android.widget.Button.class, buttons);
        // The first Button found in the dialog must be the confirm button, which is checked by its
        // label before the click.
        assertEquals("确定", buttons.get(0).getText().toString());
        click(buttons.get(0));
        assertFalse(dialog.isShowing());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View view, Class<?> type, List<T> into) {
        if (type.isInstance(view)) into.add((T) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, into);
        }
    }
}
