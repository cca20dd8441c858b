/*
 * Receives JPush callbacks: custom messages are parsed from their extra JSON, dropped when older
 * than three minutes, optionally read aloud, and then forwarded to the listener held by
 * BaseApplication. Tapping a notification opens a main activity by class name. The remaining
 * callbacks only delegate to the superclass and log. No state is kept between calls, and the
 * listener field on the application is the only link to the rest of the app.
 */
package com.zaldeto.android.center.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.google.gson.Gson;
import com.zaldeto.android.center.base.BaseApplication;
import com.zaldeto.android.center.model.MessageInfoBean;
import com.zaldeto.android.center.util.TTSUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * #description:推送监听
 */
public class PushMessageReceiver extends JPushMessageService {

    private static final String TAG = "PushMessageReceiver";
    public static int ADD = 1;
    public static int SET = 2;
    public static int DELETE = 3;
    public static int GET = 4;

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.d(TAG, "收到自定义消息回调 : " + customMessage.toString());

        try {
            // The extra field must be a JSON object whose notice member is itself a JSON object
            // written as a string. When notice is missing, optString gives an empty string, new
            // JSONObject throws, and the catch below ends the call without speech or forwarding.
            JSONObject jsonObject = new JSONObject(customMessage.extra);
            JSONObject noticeObject = new JSONObject(jsonObject.optString("notice"));
            String msgType = noticeObject.optString("msgType");
            String msgInfo = noticeObject.optString("msgInfo");
            String tempTime = noticeObject.optString("timestamp");
            // A missing timestamp skips the age check. For example, a timestamp 200000 ms before
            // now exceeds 180000 ms and the message is dropped, while one 60000 ms old passes. A
            // timestamp in the future gives a negative difference and is kept.
            if (!TextUtils.isEmpty(tempTime)) {
                long time = Long.parseLong(tempTime);
                if (System.currentTimeMillis() - time > 3 * 60 * 1000) {
                    //消息时间超过3分钟则丢弃
                    return;
                }
            }

            Gson gson = new Gson();
            switch (msgType) {
                case "WYC_NOTICE_PUSH":
                    // Gson returns null for an empty msgInfo, which the null check covers, and
                    // only an isReport of 1 makes messageContent be spoken.
                    MessageInfoBean info = gson.fromJson(msgInfo, MessageInfoBean.class);
                    if (info != null && info.getIsReport() == 1) {
                        TTSUtils.getInstance().playText(info.getMessageContent());
                    }
                default:
                    break;
            }

            // Every message that passes the age check reaches the listener, whatever its type and
            // whether or not it was spoken, and speech is requested before forwarding.
            if (BaseApplication.getInstance().jpushMessageListener != null) {
                BaseApplication.getInstance().jpushMessageListener.onMessage(msgType, msgInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        //点击通知回调
        Log.d(TAG, "点击通知回调 : " + notificationMessage.toString());

        //防止启动未启动的activity导致崩溃
        try {
            Intent intent = new Intent();
            // The activity is addressed by a fixed class name; if it cannot be started, the
            // exception is caught and only logged.
            intent.setClassName(context, "com.MyApp.MainActivity");
            /*
                从非Activity的context启动activity需要加FLAG_ACTIVITY_NEW_TASK
             */
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Log.d(TAG, "收到通知回调 : " + notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);

        Log.d(TAG, "清除通知回调 : " + notificationMessage.toString());
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        Log.d(TAG, "注册成功回调 接收Registration Id : " + s);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);

        Log.d(TAG, "注册失败回调 : " + cmdMessage.toString());
    }

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);

        Log.d(TAG, "长连接状态回调 : " + b);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // The sequence ties this result to the alias request that produced it.
        Log.d(TAG, "onAliasOperatorResult .. sequence = " + jPushMessage.getSequence() +
                " alias = " + jPushMessage.getAlias() + " getErrorCode = " + jPushMessage.getErrorCode());
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        super.onNotificationSettingsCheck(context, b, i);

        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + b + ",source:" + i);
    }


}
