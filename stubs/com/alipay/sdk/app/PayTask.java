// Stand-in for the Alipay SDK's payment task (Alipay's service is not reachable): every payment
// answers unpaid ("4000") unless a test has set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    // For tests only: the answer of the next payV2 call.
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            Map<String, String> result = nextResult != null ? nextResult : failure();
            nextResult = null;
            return result;
        }
    }

    static Map<String, String> failure() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay service not reachable");
        return result;
    }
}
