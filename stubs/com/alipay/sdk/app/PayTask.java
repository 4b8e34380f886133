package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served, and no payment is made here):
 * the called member only. No Alipay app or cashier page can be reached, so every payment ends as
 * the SDK reports a payment the user left: resultStatus 6001, nothing paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Alipay's answer to the signed order string: always cancelled (6001).
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
