/*
 * Lets the user rate each goods item of one order and send all ratings in one request. The order
 * arrives as the serializable "orderData" extra in initView; its goods list feeds the list
 * adapter, and its id is added to the request later. The submit button takes the adapter's comment
 * list, checks that every entry has a score and text, and only then calls orderComment to post
 * them. loadData does nothing here.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.OrderCommentRequestBean;
import com.talvirix.zhaoxianwang.bean.UserOrderPagesResponseBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.ui.mine.adapter.AddCommentActivityLvAdapter;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

import java.util.List;

public class AddCommentActivity extends BaseActivity {
    private ListView mLv;
    private TextView mTvSubmitBtn;
    private TitleBar titleBar;
    private AddCommentActivityLvAdapter lvAdapter;
    private UserOrderPagesResponseBean.DataList orderData;
    private boolean isAllComment=false;
    private List<OrderCommentRequestBean.OrderGoodsCommentList> requestData;
    @Override
    protected int setLayoutRes() {
        return R.layout.activity_add_comment;
    }

    @Override
    protected void initView() {
        // The extra key must match what the launching screen puts, because this order supplies
        // both the goods shown and the id sent on submit.
        orderData =(UserOrderPagesResponseBean.DataList)getIntent().getSerializableExtra("orderData");
        mLv=findViewById(R.id.lv_addComment_activity);
        mTvSubmitBtn=findViewById(R.id.tv_submit_addComment_activity);
        lvAdapter=new AddCommentActivityLvAdapter(this,orderData.getOrderGoodsList());
        mLv.setAdapter(lvAdapter);
        titleBar=new TitleBar(this);
        titleBar.setTitleText("评价");
        titleBar.setLeftIcoListener(v -> finish());
        mTvSubmitBtn.setOnClickListener(v -> {
            // Reset to true on every tap so that an earlier failed check does not block a later
            // valid one. The loop clears it at the first entry with score -1 or empty text, shows
            // one toast and stops. For example, with three items where the second has score -1,
            // the user gets a single toast and no request is sent. An empty list passes the check.
            isAllComment=true;
            requestData = lvAdapter.getCommentList();
            for (int i = 0; i < requestData.size(); i++) {
                if (requestData.get(i).getScore() == -1 || TextUtils.isEmpty(requestData.get(i).getContext())) {
                    isAllComment = false;
                    Toast.makeText(AddCommentActivity.this, "您有商品未评价！", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            if (isAllComment){
                orderComment(requestData);
            }
        });
    }


    @Override
    protected void loadData() {

    }


    /**
     * Wraps the checked list and orderData's id in one bean, converts it to a request body and
     * sends it through the token client. The screen closes only when the server answers true; a
     * false answer or a request error leaves it open without any message.
     */
    private void orderComment(List<OrderCommentRequestBean.OrderGoodsCommentList> commentList) {
        OrderCommentRequestBean bean=new OrderCommentRequestBean();
        bean.setOrderGoodsCommentList(commentList);
        bean.setOrderId(orderData.getId());
        ConvertIntoRequestBody convertIntoRequestBody=new ConvertIntoRequestBody(bean);
        HttpMethods.getHttpMethodsWithToken().orderComment(convertIntoRequestBody.getRequestBody(), this, new BaseObserver<Boolean>(this) {
            @Override
            protected void onHandleSuccess(Boolean bean) {
                if(bean){
                    Toast.makeText(AddCommentActivity.this, "评价成功！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            protected void onRequestError(Throwable throwable) {

            }
        });
    }

}
