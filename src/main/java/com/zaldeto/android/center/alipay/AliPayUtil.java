package com.zaldeto.android.center.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;

import java.util.Map;

/**
 * 支付宝授权
 */
public class AliPayUtil {
    /**
     * Runs the Alipay auth call on a new thread and posts the result map to handler with what =
     * 1; context must be an Activity or the cast in run() throws.
     */
    public static void authAliPay(final String authInfo, final Context context, final Handler handler) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask((Activity) context);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                // The result goes back through the handler so the caller reads it on the handler's
                // thread, not on this worker thread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
