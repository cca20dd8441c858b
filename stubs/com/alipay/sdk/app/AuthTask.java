// Stand-in for the Alipay SDK's sign-in task (Alipay's service is not reachable): every sign-in
// answers failed ("4000") unless a test has set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    private static Map<String, String> nextResult;

    public AuthTask(Activity activity) {
    }

    // For tests only: the answer of the next authV2 call.
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        synchronized (AuthTask.class) {
            Map<String, String> result = nextResult != null ? nextResult : PayTask.failure();
            nextResult = null;
            return result;
        }
    }
}
