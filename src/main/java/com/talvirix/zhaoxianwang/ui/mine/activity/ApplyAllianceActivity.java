/*
 * Collects three text fields and sends them as one join request through
 * HttpMethods.getHttpMethodsWithToken(). initView wires the back icon and the submit button, and
 * loadData does nothing, so the form starts blank. A submit checks the fields in order, fills a
 * SaveBusinessJoinRequestBean, turns it into a JSON body with ConvertIntoRequestBody and sends it.
 * Subclasses change only the title and the type number, through the two protected hooks.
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
import com.talvirix.zhaoxianwang.bean.SaveBusinessJoinRequestBean;
import com.talvirix.zhaoxianwang.http.HttpMethods;
import com.talvirix.zhaoxianwang.util.ConvertIntoRequestBody;

/**
 * Alliance application form: name, phone number and a message, sent as a SaveBusinessJoin request of
 * type 1; the screen closes once the server confirms the save. ApplyAgentActivity is the same form
 * for agents.
 */
public class ApplyAllianceActivity extends BaseActivity {
    private TitleBar titleBar;
    private EditText mEtName;
    private EditText mEtPhoneNum;
    private EditText mEtContent;
    private TextView mTvSubmitBtn;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_apply_alliance;
    }

    @Override
    protected void initView() {
        mEtName = findViewById(R.id.et_name_applyAlliance_activity);
        mEtPhoneNum = findViewById(R.id.et_phoneNum_applyAlliance_activity);
        mEtContent = findViewById(R.id.et_content_applyAlliance_activity);
        mTvSubmitBtn = findViewById(R.id.tv_submitBtn_applyAlliance_activity);
        titleBar = new TitleBar(this);
        titleBar.setTitleText(getTitleText());
        titleBar.setLeftIcoListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        // Every tap runs the checks again from the first field and, if all pass, sends a new
        // request.
        mTvSubmitBtn.setOnClickListener(v -> saveBusinessJoin());
    }

    @Override
    protected void loadData() {

    }

    /**
     * Hook for subclasses: ApplyAgentActivity returns its own title, and initView hands the result
     * to the title bar.
     */
    protected String getTitleText() {
        return "申请加盟";
    }

    /** 1 加盟, 2 代理 */
    protected int getJoinType() {
        return 1;
    }

    private void saveBusinessJoin() {
        // Fields are checked name, then phone, then message; the first empty one shows its prompt
        // and stops the submit, so at most one prompt appears per tap. TextUtils.isEmpty treats
        // only zero length as empty, so a field holding only spaces passes.
        if (TextUtils.isEmpty(mEtName.getText().toString())) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mEtPhoneNum.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mEtContent.getText().toString())) {
            Toast.makeText(this, "请输入留言", Toast.LENGTH_SHORT).show();
            return;
        }
        SaveBusinessJoinRequestBean saveBusinessJoinRequestBean = new SaveBusinessJoinRequestBean();
        saveBusinessJoinRequestBean.setName(mEtName.getText().toString());
        saveBusinessJoinRequestBean.setPhoneNumber(mEtPhoneNum.getText().toString());
        saveBusinessJoinRequestBean.setContent(mEtContent.getText().toString());
        // The type comes from the hook, so ApplyAgentActivity sends 2 with the same three fields.
        saveBusinessJoinRequestBean.setType(getJoinType());
        ConvertIntoRequestBody<SaveBusinessJoinRequestBean> requestBody = new ConvertIntoRequestBody<>(saveBusinessJoinRequestBean);
        HttpMethods.getHttpMethodsWithToken().saveBusinessJoin(requestBody.getRequestBody(), this, new BaseObserver<Boolean>(this, true, "提交中...") {
            @Override
            protected void onHandleSuccess(Boolean data) {
                // A null or false answer leaves the form open with no message; only true shows the
                // success toast and closes the screen.
                if (data != null && data) {
                    Toast.makeText(ApplyAllianceActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            protected void onRequestError(Throwable e) {

            }
        });
    }
}
