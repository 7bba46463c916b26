/*
 * Collects free-text feedback and submits it to the server. initView wires a title bar whose back
 * icon closes the screen and a submit button that calls saveFeedBack. saveFeedBack checks the
 * text, wraps it in a request bean that is turned into a request body, and posts it through the
 * token-carrying HTTP helper. The screen closes only when the server returns true.
 */
package com.talvirix.zhaoxianwang.ui.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirix.framework.base.BaseActivity;
import com.talvirix.framework.base.BaseObserver;
import com.talvirix.framework.commonUI.TitleBar;
import com.talvirix.zhaoxianwang.R;
import com.talvirix.zhaoxianwang.bean.SaveFeedBackRequestBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

public class FeedbackActivity extends BaseActivity {
    private TitleBar titleBar;
    private EditText mEt;
    private TextView mTvSubmitBtn;
    @Override
    protected int setLayoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        mEt = findViewById(R.id.et_feedback_activity);
        mTvSubmitBtn = findViewById(R.id.tv_submitBtn_feedback_activity);
        titleBar = new TitleBar(this);
        titleBar.setTitleText("意见反馈");
        titleBar.setLeftIcoListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        mTvSubmitBtn.setOnClickListener(v -> saveFeedBack());

    }

    @Override
    protected void loadData() {

    }

    private void saveFeedBack(){
        // TextUtils.isEmpty rejects only zero-length text, so input made only of spaces passes
        // this check and is sent.
        if (TextUtils.isEmpty(mEt.getText().toString())){
            Toast.makeText(this, "请输入反馈意见", Toast.LENGTH_SHORT).show();
            return;
        }
        SaveFeedBackRequestBean saveFeedBackRequestBean = new SaveFeedBackRequestBean();
        saveFeedBackRequestBean.setId("");
        saveFeedBackRequestBean.setContent(mEt.getText().toString());
        ConvertIntoRequestBody<SaveFeedBackRequestBean> requestBody = new ConvertIntoRequestBody<>(saveFeedBackRequestBean);
        HttpMethods.getHttpMethodsWithToken().saveFeedBack(requestBody.getRequestBody(), this, new BaseObserver<Boolean>(this, true, "提交中...") {
            @Override
            protected void onHandleSuccess(Boolean data) {
                // A true result shows a success toast and closes the screen; a false one leaves
                // the screen open with the typed text intact and no message.
                if (data){
                    Toast.makeText(FeedbackActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            @Override
            protected void onRequestError(Throwable e) {
                // On a failed request the screen stays open with the same text, so the user can
                // tap submit again.
                Toast.makeText(FeedbackActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
