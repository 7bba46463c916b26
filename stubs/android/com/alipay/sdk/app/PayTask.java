/*
 * Stand-in for PayTask of the Alipay SDK (com.alipay.sdk, not served): a plain replacement written
 * from its callers. This build has no Alipay, so every payment comes back unpaid
 * (resultStatus "6001", the code Alipay gives when the user leaves without paying).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * The resultStatus every payV2 call answers. For tests only: a test may change it from its
     * own code (for instance "9000" for a paid order) and must restore it afterwards.
     */
    protected static String resultStatus = "6001";

    /** The memo every payV2 call answers. For tests only, like resultStatus. */
    protected static String memo = "Payment not made: this build has no Alipay (stand-in PayTask).";

    public PayTask(Activity activity) {
    }

    /** Answers at once with Alipay's keys resultStatus, result and memo; nothing is paid. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", memo);
        return result;
    }
}
