package com.talvirix.zhaoxianwang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvirix.framework.util.SharedPreferenceUtils;
import com.talvirix.zhaoxianwang.ui.mine.activity.PayResultActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调。WeChat opens this activity with the pay result; the screen that sent the
 * request saved its name under "wxPayActivity" (and OrderPayActivity its delivery time under
 * "wxPayTvTime"), and the result is routed back the way that screen handles an Alipay result.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        // Anything that is not a WeChat message has nothing to show here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            boolean success = baseResp.errCode == BaseResp.ErrCode.ERR_OK;
            String wxPayActivity = SharedPreferenceUtils.getInstance().getString("wxPayActivity");
            if ("OrderPayActivity".equals(wxPayActivity)) {
                Intent intent = new Intent();
                if (success) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    intent.putExtra("deliveryTime", SharedPreferenceUtils.getInstance().getString("wxPayTvTime"));
                    intent.putExtra("payResult", 1);
                } else {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    intent.putExtra("payResult", 2);
                }
                intent.setClass(this, PayResultActivity.class);
                startActivity(intent);
            } else if ("TopUpActivity".equals(wxPayActivity) || "AllOrderFragment".equals(wxPayActivity)) {
                // The order list reloads itself on resume.
                Toast.makeText(this, success ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
