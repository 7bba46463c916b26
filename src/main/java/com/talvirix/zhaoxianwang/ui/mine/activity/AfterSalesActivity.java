/*
 * Submits a refund request for a whole order, together with a typed reason. The order comes from
 * the "orderData" extra and its pay price is shown as the amount. The submit button requires a
 * non-empty reason before refundOrder runs. refundOrder builds one refund entry for each ordered
 * goods item, using that item's full paid amount and bought count. After a true result it opens
 * the order list on its first tab.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.RefundOrderRequestBean;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.util.ArrayList;
import java.util.List;

public class AfterSalesActivity extends BaseActivity {
    private LinearLayout mLlCommSelect;
    private TextView mTvOrderMoney;
    private EditText mEtRefundReason;
    private TextView mTvSubmit;
    private TitleBar titleBar;
    private UserOrderPagesResponseBean.DataList orderData;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_after_sales;
    }

    @Override
    protected void initView() {
        // Required for both the amount shown and the request, since the id and goods list are read
        // from it.
        orderData=(UserOrderPagesResponseBean.DataList)getIntent().getSerializableExtra("orderData");
        mLlCommSelect=findViewById(R.id.ll_commSelectBg_afterSales_activity);
        mTvOrderMoney=findViewById(R.id.tv_orderMoney_afterSales_activity);
        mEtRefundReason=findViewById(R.id.et_refundReason_afterSales_activity);
        mTvSubmit=findViewById(R.id.tv_submit_afterSales_activity);

        titleBar=new TitleBar(this);
        titleBar.setTitleText("申请售后");
        titleBar.setLeftIcoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // String.valueOf shows the raw value with no currency or decimal formatting.
        mTvOrderMoney.setText(String.valueOf(orderData.getPayPrice()));
        mTvSubmit.setOnClickListener(v -> {
            // TextUtils.isEmpty only checks for zero length, so a reason made only of spaces
            // passes this check.
            if (TextUtils.isEmpty(mEtRefundReason.getText().toString())){
                Toast.makeText(AfterSalesActivity.this, "请填写退款原因", Toast.LENGTH_SHORT).show();
            }else{
                refundOrder();
            }

        });

    }

    @Override
    protected void loadData() {

    }
    private void refundOrder() {
        RefundOrderRequestBean requestBean=new RefundOrderRequestBean();
        requestBean.setOrderId(orderData.getId());
        List<RefundOrderRequestBean.RefundOrderGoodsList> goodsLists=new ArrayList<>();
        // Each ordered item maps one to one onto a refund entry. For example, an item with
        // buyCount 2 and payTotalAmount 30 becomes an entry with refund count 2 and amount 30, so
        // the request always covers every item in full.
        for (int i=0;i<orderData.getOrderGoodsList().size();i++){
            RefundOrderRequestBean.RefundOrderGoodsList bean=new RefundOrderRequestBean.RefundOrderGoodsList();
            bean.setOrderGoodsId(orderData.getOrderGoodsList().get(i).getId());
            bean.setRefundAmount(orderData.getOrderGoodsList().get(i).getPayTotalAmount());
            bean.setRefundCount(orderData.getOrderGoodsList().get(i).getBuyCount());
            goodsLists.add(bean);
        }
        requestBean.setRefundOrderGoodsList(goodsLists);
        // The reason is read again when the request is sent; this is the same text that the click
        // handler checked.
        requestBean.setRefundReason(mEtRefundReason.getText().toString());
        ConvertIntoRequestBody convertIntoRequestBody=new ConvertIntoRequestBody(requestBean);
        HttpMethods.getHttpMethodsWithToken().refundOrder(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<Boolean>(this) {
            @Override
            protected void onHandleSuccess(Boolean bean) {
                // A false result gives no message and keeps the user on this screen.
                if(bean){
                    Toast.makeText(AfterSalesActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    // Type 0 selects the first tab of AllOrderActivity. finish is not called, so
                    // this screen stays on the back stack underneath it.
                    Intent intent=new Intent();
                    intent.setClass(AfterSalesActivity.this,AllOrderActivity.class);
                    intent.putExtra("type",0);
                    startActivity(intent);
                }

            }

            // Transport errors get a failure toast. Server-reported errors go to onHandleError,
            // which only calls BaseObserver's version.
            @Override
            protected void onRequestError(Throwable throwable) {
                Toast.makeText(AfterSalesActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
            }
            @Override
            protected void onHandleError(String bean) {
                super.onHandleError(bean);
            }
        });

    }


}
