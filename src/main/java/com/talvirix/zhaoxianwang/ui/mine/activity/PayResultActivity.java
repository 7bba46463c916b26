/*
 * Shows the screen that follows a payment. It reads a result code from the launching intent, plus
 * a delivery time when that code is 1. It then fetches 40 suggested goods and passes the list, the
 * code and the time to one adapter for a vertical RecyclerView. Refresh and load-more are switched
 * off, so the listener and the error paths only close any pending animation state. The title-bar
 * back icon closes the screen. The hardware back key instead posts a main-screen event and opens
 * MainActivity.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.GuessGoodsPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.GuessGoodsPagesResponseBean;
import com.talvirix.zhaoxianwang.event.MainActivityEvent;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.MainActivity;
import com.talvirix.zhaoxianwang.ui.mine.adapter.PayResultActivityRvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseActivity {

    private SmartRefreshLayout mSrl;
    private RecyclerView mRv;
    private TitleBar titleBar;

    private PayResultActivityRvAdapter rvAdapter;

    /**
     * Read from the "payResult" extra, with 0 when the extra is absent; only the value 1 makes
     * initView read deliveryTime.
     */
    private int payResult = 0;

    // 配送时间
    private String deliveryTime = "";

    @SuppressLint("WrongConstant")
    @Override
    protected void initView() {
        Intent intent = getIntent();
        payResult = intent.getIntExtra("payResult", 0);
        if (payResult == 1) {
            // getStringExtra yields null when the extra is missing, so deliveryTime can end up
            // null here despite its "" default; for any other result code it stays "".
            deliveryTime = intent.getStringExtra("deliveryTime");
        }

        mSrl = findViewById(R.id.srl_payResult_activity);
        mRv = findViewById(R.id.rv_payResult_activity);

        // The list's own size does not depend on its contents, so RecyclerView can skip relayout
        // of itself when the adapter changes.
        mRv.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRv.setLayoutManager(manager);

        // Both gestures are off, so the listener below only ends any refresh or load-more state
        // and never fetches anything.
        mSrl.setEnableRefresh(false);
        mSrl.setEnableLoadMore(false);
        mSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mSrl.finishLoadMore();
                mSrl.finishRefresh();
            }
        });

        titleBar = new TitleBar(this);
        titleBar.setTitleText("支付结果");
        titleBar.setLeftIcoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    @Override
    protected void loadData() {
        // The goods list is requested once per loadData call; nothing on this screen requests it
        // again.
        guessGoodsPages();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_pay_result;
    }


    /**
     * 获取商品列表
     *
     */
    public void guessGoodsPages() {
        GuessGoodsPagesRequestBean requestBean = new GuessGoodsPagesRequestBean();
        // Asks the server for up to 40 goods in a single request; no paging follows.
        requestBean.setCount(40);
        ConvertIntoRequestBody<GuessGoodsPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(requestBean);

        HttpMethods.getHttpMethodsWithToken().guessGoodsPages(convertIntoRequestBody.getRequestBody(), PayResultActivity.this, new BaseObserver<List<GuessGoodsPagesResponseBean>>(PayResultActivity.this) {
            @Override
            protected void onHandleSuccess(List<GuessGoodsPagesResponseBean> GGDataList) {

                // Each successful response builds a new adapter and replaces any earlier one. The
                // adapter's callback finishes this activity, so the adapter decides when the
                // screen closes from inside the list.
                rvAdapter = new PayResultActivityRvAdapter(PayResultActivity.this,
                        GGDataList,
                        payResult,
                        deliveryTime,
                        new PayResultActivityRvAdapter.PayResultActivityRvAdapterCallBack() {
                            @Override
                            public void callBack() {
                                finish();
                            }
                        });
                mRv.setAdapter(rvAdapter);
            }

            @Override
            protected void onRequestError(Throwable e) {
                Toast.makeText(PayResultActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                // These calls end any pending pull state so the layout is not left animating after
                // a failed request.
                mSrl.finishLoadMore();
                mSrl.finishRefresh();

            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);

                mSrl.finishLoadMore();
                mSrl.finishRefresh();

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // MainActivityEvent(1) goes to any subscribers before MainActivity starts. Returning
            // true consumes the key, so the default back handling, which would finish this
            // activity, does not run.
            EventBus.getDefault().post(new MainActivityEvent(1));

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
