/*
 * Hosts four bottom-navigation tabs that swap fragments inside one container. All tab fragments
 * are kept alive and switched by hiding and showing them. The tab to display is held in selectTab.
 * It is seeded from the launching Intent, updated by tab clicks or by a MainActivityEvent posted
 * on the EventBus, and applied by selectTab(int), which initView calls once and onResume calls
 * each time the activity returns to the front. Each switch runs in one transaction: hideFragments
 * hides every added tab fragment, then the chosen one is added on first use or shown again, and
 * the icons and labels are repainted. The activity registers with EventBus in initView and
 * unregisters in onDestroy.
 */
package com.talvirix.zhaoxianwang.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.event.MainActivityEvent;
import com.talvirix.zhaoxianwang.ui.home.HomeFragment;
import com.talvirix.zhaoxianwang.ui.mine.MineFragment;
import com.talvirix.zhaoxianwang.ui.shoppingCart.ShoppingCartFragment;
import com.talvirix.zhaoxianwang.ui.sort.SortFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @package : com.talvirix.zhaoxianwang.ui
 * @description : 首页底部导航栏  fragment占位的
 */
public class MainActivity extends BaseActivity {

    /**
     * Each tab has a clickable row plus the icon and label that selectTab(int) recolours; all
     * twelve are looked up in initView.
     */
    private LinearLayout mLlHome;
    private ImageView mIvHome;
    private TextView mTvHome;
    private LinearLayout mLlSort;
    private ImageView mIvSort;
    private TextView mTvSort;
    private LinearLayout mLlShoppingCart;
    private ImageView mIvShoppingCart;
    private TextView mTvShoppingCart;
    private LinearLayout mLlMine;
    private ImageView mIvMine;
    private TextView mTvMine;

    private FragmentManager mFragmentManager;

    /**
     * Tab fragments are created lazily: each stays null until its tab is first selected or until
     * it is recovered from the fragment manager after a restore, and once set it is reused for the
     * life of the activity.
     */
    private HomeFragment mHomeFragment;
    private SortFragment mSortFragment;
    private ShoppingCartFragment mShoppingCartFragment;
    private MineFragment mMineFragment;

    /**
     * Codes outside 1 to 4 reach the switch's default branch and change nothing on screen.
     */
    private int selectTab = 1;// 1=首页,2=分类,3=购物车,4=我的   默认选中首页

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // A caller can open a given tab by passing its code as the tabIndex extra, e.g. tabIndex 3
        // opens the shopping cart first; with no extra the home tab is chosen.
        selectTab = getIntent().getIntExtra("tabIndex", 1);

        mLlHome = findViewById(R.id.ll_home_main_activity);
        mIvHome = findViewById(R.id.iv_home_main_activity);
        mTvHome = findViewById(R.id.tv_home_main_activity);

        mLlSort = findViewById(R.id.ll_sort_main_activity);
        mIvSort = findViewById(R.id.iv_sort_main_activity);
        mTvSort = findViewById(R.id.tv_sort_main_activity);

        mLlShoppingCart = findViewById(R.id.ll_shoppingCart_main_activity);
        mIvShoppingCart = findViewById(R.id.iv_shoppingCart_main_activity);
        mTvShoppingCart = findViewById(R.id.tv_shoppingCart_main_activity);

        mLlMine = findViewById(R.id.ll_mine_main_activity);
        mIvMine = findViewById(R.id.iv_mine_main_activity);
        mTvMine = findViewById(R.id.tv_mine_main_activity);

        mFragmentManager = getSupportFragmentManager();
        // After a restore the manager already holds the tab fragments; they are taken back here so
        // they are hidden and shown again instead of added a second time.
        for (Fragment fragment : mFragmentManager.getFragments()) {
            if (fragment instanceof HomeFragment) mHomeFragment = (HomeFragment) fragment;
            else if (fragment instanceof SortFragment) mSortFragment = (SortFragment) fragment;
            else if (fragment instanceof ShoppingCartFragment) mShoppingCartFragment = (ShoppingCartFragment) fragment;
            else if (fragment instanceof MineFragment) mMineFragment = (MineFragment) fragment;
        }

        // Each listener switches at once and then stores the code, so the same tab is shown again
        // when onResume re-applies selectTab after the activity returns to the front.
        mLlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                selectTab = 1;
            }
        });

        mLlSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
                selectTab = 2;
            }
        });
        mLlShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
                selectTab = 3;
            }
        });
        mLlMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(4);
                selectTab = 4;
            }
        });

        selectTab(selectTab);// 注意  onCreate在每次从后台切到前台时不会调用,onResume才会
    }

    /**
     * Delivered on the main thread; it only records the requested tab and does not switch, so a
     * tab requested while another activity covers this one appears when this activity resumes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainActivityEventBus(MainActivityEvent event) {
        selectTab = event.getSelectTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applying the stored tab on every return to the foreground is what makes tab changes
        // requested through the event visible.
        selectTab(selectTab);
    }

    /**
     * Builds one transaction per call: hide every added tab, then add the chosen fragment to
     * fl_main_activity if it does not exist yet or show it otherwise, and commit. Calling it for
     * the tab already showing hides and shows the same fragment in one transaction, so the screen
     * stays the same.
     */
    private void selectTab(int type) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (type) {
            case 1:

                // Null means the fragment was never created or recovered, so it is added rather
                // than shown; after this the field is non-null and later calls take the show
                // branch.
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.fl_main_activity, mHomeFragment).commit();
                } else {
                    transaction.show(mHomeFragment).commit();
                }
                // The selected tab gets the green colour and its select icon while the other three
                // get grey and unselect icons; each case sets all eight views so no earlier
                // highlight is left over.
                mTvHome.setTextColor(getResources().getColor(R.color.green11c855));
                mIvHome.setImageResource(R.mipmap.home_select_icon);
                mTvSort.setTextColor(getResources().getColor(R.color.gray666666));
                mIvSort.setImageResource(R.mipmap.sort_unselect_icon);
                mTvShoppingCart.setTextColor(getResources().getColor(R.color.gray666666));
                mIvShoppingCart.setImageResource(R.mipmap.shopping_cart_unselect_icon);
                mTvMine.setTextColor(getResources().getColor(R.color.gray666666));
                mIvMine.setImageResource(R.mipmap.mine_unselect_icon);
                break;

            case 2:

                if (mSortFragment == null) {
                    mSortFragment = new SortFragment();
                    transaction.add(R.id.fl_main_activity, mSortFragment).commit();
                } else {
                    transaction.show(mSortFragment).commit();
                }
                mTvHome.setTextColor(getResources().getColor(R.color.gray666666));
                mIvHome.setImageResource(R.mipmap.home_unselect_icon);
                mTvSort.setTextColor(getResources().getColor(R.color.green11c855));
                mIvSort.setImageResource(R.mipmap.sort_select_icon);
                mTvShoppingCart.setTextColor(getResources().getColor(R.color.gray666666));
                mIvShoppingCart.setImageResource(R.mipmap.shopping_cart_unselect_icon);
                mTvMine.setTextColor(getResources().getColor(R.color.gray666666));
                mIvMine.setImageResource(R.mipmap.mine_unselect_icon);
                break;

            case 3:

                if (mShoppingCartFragment == null) {
                    mShoppingCartFragment = new ShoppingCartFragment();
                    transaction.add(R.id.fl_main_activity, mShoppingCartFragment).commit();
                } else {
                    transaction.show(mShoppingCartFragment).commit();
                }
                mTvHome.setTextColor(getResources().getColor(R.color.gray666666));
                mIvHome.setImageResource(R.mipmap.home_unselect_icon);
                mTvSort.setTextColor(getResources().getColor(R.color.gray666666));
                mIvSort.setImageResource(R.mipmap.sort_unselect_icon);
                mTvShoppingCart.setTextColor(getResources().getColor(R.color.green11c855));
                mIvShoppingCart.setImageResource(R.mipmap.shopping_cart_select_icon);
                mTvMine.setTextColor(getResources().getColor(R.color.gray666666));
                mIvMine.setImageResource(R.mipmap.mine_unselect_icon);
                break;

            case 4:
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    transaction.add(R.id.fl_main_activity, mMineFragment).commit();
                } else {
                    transaction.show(mMineFragment).commit();
                }
                mTvHome.setTextColor(getResources().getColor(R.color.gray666666));
                mIvHome.setImageResource(R.mipmap.home_unselect_icon);
                mTvSort.setTextColor(getResources().getColor(R.color.gray666666));
                mIvSort.setImageResource(R.mipmap.sort_unselect_icon);
                mTvShoppingCart.setTextColor(getResources().getColor(R.color.gray666666));
                mIvShoppingCart.setImageResource(R.mipmap.shopping_cart_unselect_icon);
                mTvMine.setTextColor(getResources().getColor(R.color.green11c855));
                mIvMine.setImageResource(R.mipmap.mine_select_icon);
                break;
            // This transaction is never committed, so the hide steps queued by hideFragments are
            // dropped and the screen keeps its current tab and colours.
            default:
                break;
        }

    }

    // 隐藏fragment
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that exist and are attached are hidden; a null field stands for a tab not
        // created yet, which has nothing to hide.
        if (null != mHomeFragment && mHomeFragment.isAdded())
            transaction.hide(mHomeFragment);
        if (null != mSortFragment && mSortFragment.isAdded())
            transaction.hide(mSortFragment);
        if (null != mShoppingCartFragment && mShoppingCartFragment.isAdded())
            transaction.hide(mShoppingCartFragment);
        if (null != mMineFragment && mMineFragment.isAdded())
            transaction.hide(mMineFragment);
    }

    /**
     * Nothing is loaded here; all setup happens in initView.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every sticky event held by the default EventBus, not only ones meant for this
        // activity, before unregistering so no further MainActivityEvent reaches it.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

}
