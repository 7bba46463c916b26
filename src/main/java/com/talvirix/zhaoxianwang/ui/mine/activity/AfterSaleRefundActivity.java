/*
 * Lists the user's orders that match status code 9, fetched once when loadData runs.
 * userOrderPages asks for page 1 with up to 1000 orders. A non-empty result gets a new adapter on
 * the list. A null or empty result shows a "no data" toast and leaves the list without an adapter.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesRequestBean;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.adapter.AfterSaleRefundActivityLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleRefundActivity extends BaseActivity {
    private ListView mLv;
    private TitleBar titleBar;
    private AfterSaleRefundActivityLvAdapter lvAdapter;
    @Override
    protected int setLayoutRes() {
        return R.layout.activity_aftersale_refund;
    }

    @Override
    protected void initView() {
        mLv=findViewById(R.id.lv_afterSaleRefund_activity);
        List<UserOrderPagesResponseBean.DataList> dataLists=new ArrayList<>();

        titleBar=new TitleBar(this);
        titleBar.setTitleText("售后/退款");
        titleBar.setLeftIcoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        //加载订单
        userOrderPages();
    }

    public void userOrderPages() {
        UserOrderPagesRequestBean requestBean=new UserOrderPagesRequestBean();
        // The status code is passed to the server as it is; this screen adds no filtering of its
        // own.
        requestBean.setStatus(9);
        requestBean.setPageIndex(1);
        // Everything is fetched in a single page, so orders beyond the first 1000 are not listed.
        requestBean.setPageSize(1000);
        ConvertIntoRequestBody convertIntoRequestBody=new ConvertIntoRequestBody(requestBean);
        HttpMethods.getHttpMethodsWithToken().userOrderPages(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<UserOrderPagesResponseBean>(this) {
            @Override
            protected void onHandleSuccess(UserOrderPagesResponseBean orderPagesBean) {
                // The null test comes before size(), so a missing list goes to the toast branch
                // instead of throwing.
                if(orderPagesBean.getList()!=null && orderPagesBean.getList().size()>0){
                    lvAdapter=new AfterSaleRefundActivityLvAdapter(AfterSaleRefundActivity.this,orderPagesBean.getList());
                    mLv.setAdapter(lvAdapter);
                }else{
                    Toast.makeText(AfterSaleRefundActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }

            }

            // A failed request shows nothing: the list stays empty and there is no toast.
            @Override
            protected void onRequestError(Throwable throwable) {

            }
        });

    }


}
