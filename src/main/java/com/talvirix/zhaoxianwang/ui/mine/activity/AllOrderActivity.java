/*
 * Shows the user's orders in a five-tab pager, where each tab is its own fragment. initView fills
 * fragmentList in tab order and attaches an adapter that reads pages from that list and titles
 * from titleList. It then links the TabLayout and selects the tab given by the "type" extra. A
 * sticky AllOrderActivityEvent can later switch the tab on the main thread. onDestroy clears every
 * sticky event and then unregisters from the bus.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.event.AllOrderActivityEvent;
import com.talvirix.zhaoxianwang.ui.mine.fragment.AllOrderFragment;
import com.talvirix.zhaoxianwang.ui.mine.fragment.ForTheShippingOrderFragment;
import com.talvirix.zhaoxianwang.ui.mine.fragment.InTheDeliveryOrderFragment;
import com.talvirix.zhaoxianwang.ui.mine.fragment.ObligationOrderFragment;
import com.talvirix.zhaoxianwang.ui.mine.fragment.WaitForCommentOrderFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrderActivity extends BaseActivity {

    private TabLayout mTl;
    private ViewPager mVp;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Titles match fragmentList by index: 0 is AllOrderFragment, 1 ObligationOrderFragment, 2
     * ForTheShippingOrderFragment, 3 InTheDeliveryOrderFragment and 4 WaitForCommentOrderFragment.
     */
    private String[] titleList = {"全部", "待付款", "待配送", "配送中","待评价"};
    private TitleBar titleBar;

    /**
     * The fragments are created along with the activity and kept for its whole life; the adapter
     * hands out these same instances.
     */
    private AllOrderFragment allOrderFragment=new AllOrderFragment();
    private ForTheShippingOrderFragment forTheShippingOrderFragment=new ForTheShippingOrderFragment();
    private InTheDeliveryOrderFragment inTheDeliveryOrderFragment=new InTheDeliveryOrderFragment();
    private ObligationOrderFragment obligationOrderFragment=new ObligationOrderFragment();
    private WaitForCommentOrderFragment waitForCommentOrderFragment=new WaitForCommentOrderFragment();
    private int type;
    @Override
    protected int setLayoutRes() {
        return R.layout.activity_all_order;
    }

    @Override
    protected void initView() {
        // The value is used directly as a pager index, so callers should pass 0 to 4; the default
        // 0 is the first tab.
        type=getIntent().getIntExtra("type",0);
        mTl= findViewById(R.id.tl_allOrder_activity);
        mVp = findViewById(R.id.vp_allOrder_activity);
        titleBar=new TitleBar(this);
        titleBar.setTitleText("全部订单");
        titleBar.setLeftIcoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The order of these adds fixes each tab's position and must stay in step with titleList.
        fragmentList.add(allOrderFragment);
        fragmentList.add(obligationOrderFragment);
        fragmentList.add(forTheShippingOrderFragment);
        fragmentList.add(inTheDeliveryOrderFragment);
        fragmentList.add(waitForCommentOrderFragment);
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        mVp.setAdapter(myAdapter);
        mTl.setupWithViewPager(mVp);
        mVp.setCurrentItem(type);
        // Registered once the pager has its pages: a sticky event that is already posted is
        // delivered now, and its tab replaces the one from the extra.
        EventBus.getDefault().register(this);
    }
    /**
     * The event's tab index goes straight to setCurrentItem, with no range check here.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void allOrderEvent(AllOrderActivityEvent allOrderActivityEvent) {
        mVp.setCurrentItem(allOrderActivityEvent.getSelectTab());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes sticky events of every type from the default bus, not only this one, so a
        // stale tab event cannot switch the next instance of this screen.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Inner class so it can read the activity's fragmentList and titleList directly.
     */
    public class MyAdapter extends FragmentPagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList[position];
        }

        @Override
        public int getCount() {
            // Fixed at 5 to match the sizes of titleList and fragmentList. Adding or removing a
            // tab means changing all three together.
            return 5;
        }
    }
}
