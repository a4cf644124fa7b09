package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * BILLING STAND-IN for the Alipay SDK's PayTask (the served SDK would hand the order to Alipay;
 * billing is not rebuilt here). It never pays: payV2 answers at once, on the calling thread, with
 * resultStatus "4000" (order payment failed), an empty result object "{}" and a memo saying why.
 * The app reads the result as JSON and, as resultStatus is not "9000", shows "支付失败". Nothing
 * can make it answer paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "{}");
        result.put("memo", "支付宝支付未接入，订单未支付");
        return result;
    }
}
