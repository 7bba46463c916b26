/*
 * Lists wallet balance records. On load it requests page 1 with 100 records per page from the
 * wallet-record endpoint. A non-empty result is bound to the ListView through a new adapter; an
 * empty or missing list gives a "no data" toast and leaves the list unbound. No later page is ever
 * requested.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.WalletRecordPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.WalletRecordPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.adapter.TopUpDetailsActivityLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

public class TopUpDetailsActivity extends BaseActivity {

    private TitleBar titleBar;
    private ListView mLv;

    private TopUpDetailsActivityLvAdapter lvAdapter;

    @Override
    protected void initView() {
        mLv = findViewById(R.id.lv_topUpDetails_activity);
        titleBar = new TitleBar(this);
        titleBar.setTitleText("余额明细");
        titleBar.setLeftIcoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // 获取充值详情列表
        WalletRecordPagesRequestBean requestBean = new WalletRecordPagesRequestBean();
        // Paging starts at index 1 here, so the first 100 records are the only ones fetched.
        requestBean.setPageIndex(1);
        requestBean.setPageSize(100);
        ConvertIntoRequestBody<WalletRecordPagesRequestBean> convertIntoRequestBody = new ConvertIntoRequestBody<>(requestBean);

        HttpMethods.getHttpMethodsWithToken().walletRecordPages(convertIntoRequestBody.getRequestBody(), TopUpDetailsActivity.this, new BaseObserver<WalletRecordPagesResponseBean>(this) {
            @Override
            protected void onHandleSuccess(WalletRecordPagesResponseBean res) {

                // The null check comes before size(), so a response without a list takes the toast
                // branch instead of throwing.
                if (res.getList() != null && res.getList().size() > 0) {
                    // An adapter is created only when records exist; otherwise the ListView keeps
                    // whatever adapter it had, which on first load is none.
                    lvAdapter = new TopUpDetailsActivityLvAdapter(TopUpDetailsActivity.this, res.getList());
                    mLv.setAdapter(lvAdapter);
                }else {
                    Toast.makeText(TopUpDetailsActivity.this, "再无数据！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_top_up_details;
    }
}
