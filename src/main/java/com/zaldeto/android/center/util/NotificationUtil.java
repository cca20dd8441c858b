/*
 * Builds Android notifications with NotificationCompat and either posts them through the system
 * NotificationManager or returns them to the caller. Every builder comes from getCompatBuilder,
 * which on Android O and later first registers the single channel defined here, so all
 * notifications share that channel. The two showNotification overloads differ only in where the
 * tap action comes from: an activity class or a ready Intent. Both post under the given ID with
 * auto-cancel. generateLocNotification and buildSaveNotify return a built Notification without
 * posting it, and clearNotification and clearAll remove notifications that were posted.
 */
package com.zaldeto.android.center.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zaldeto.android.center.R;

/**
 * 通知工具类
 */
public class NotificationUtil {

    /**
     * Log tag, used here only when clearNotification fails.
     */
    private static final String TAG = NotificationUtil.class.getSimpleName();

    /**
     * 异常上报Notification ID
     */
    public static final int NOTIFICATION_ID_REPORT_ERROR = 10001;
    /**
     * 获取位置，上班时获取不到位置重试通知
     */
    public static final int NOTIFICATION_ID_LOC_ERROR = 10002;
    /**
     * 位置前台Notification ID
     */
    public static final int NOTIFICATION_ID_LOC = 10003;

    //通知栏按钮点击事件对应的ACTION
    public final static String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";

    /**
     * 新订单Notification ID
     */
    public static final int NOTIFICATION_ID_ORDER = 20001;
    /**
     * 订单解冻
     */
    public static final int NOTIFICATION_ID_ORDER_FREEZE = 20010;
    /**
     * 扫码
     */
    public static final int NOTIFICATION_ID_SCAN_CODE = 40001;
    /**
     * 人脸签到
     */
    public static final int NOTIFICATION_ID_FACE_SIGN = 50001;
    /**
     * 自动更新
     */
    public static final int NOTIFICATION_ID_UPDATE_APP = 99999;

    //创建唯一的渠道ID和渠道名称
    private static final String CHANNEL_ID = "bmdjDriver";
    /**
     * Together with CHANNEL_ID this defines the one channel used on Android O and later. Once the
     * channel exists, the system keeps its settings, so changing the importance in
     * getCompatBuilder does not raise it on devices that already have the channel.
     */
    private static final String CHANNEL_NAME = "新订单通知提醒";

    /**
     * Posts a notification whose tap opens the activity className; a null className posts one with
     * no tap action. The notification ID doubles as the PendingIntent request code, so different
     * IDs get separate PendingIntents. Reposting the same ID reuses its PendingIntent, and
     * FLAG_UPDATE_CURRENT replaces the stored extras.
     */
    public static void showNotification(Context context, String title, String ticker,
                                        String contentText, Class className,
                                        boolean useDefaults,
                                        int notificationID) {
        PendingIntent pendingIntent = null;
        if (className != null) {
            Intent intent = new Intent(context,className);
            pendingIntent = PendingIntent.getActivity(context, notificationID,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = getCompatBuilder(context,notificationManager);
        builder.setContentTitle(title).setTicker(ticker).setContentText(contentText)
                .setSmallIcon(R.drawable.ic_launcher);

        // DEFAULT_ALL asks for the default sound, vibration and lights; on Android O and later the
        // channel's settings decide these instead.
        if (useDefaults) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        Notification notification = builder.build();
        // Setting FLAG_AUTO_CANCEL on the built notification makes a tap dismiss it, the same as
        // setAutoCancel(true).
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posting under an ID that is already showing replaces that notification instead of adding
        // a second one.
        notificationManager.notify(notificationID, notification);
    }

    /**
     * Same steps as the overload above, but the caller builds the Intent, so it can carry extras
     * or flags; null means no tap action.
     */
    public static void showNotification(Context context, String title, String ticker,
                                        String contentText, Intent intent,
                                        boolean useDefaults,
                                        int notificationID) {
        PendingIntent pendingIntent = null;
        if (intent != null) {
            pendingIntent = PendingIntent.getActivity(context, notificationID,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = getCompatBuilder(context,notificationManager);
        builder.setContentTitle(title).setTicker(ticker).setContentText(contentText)
                .setSmallIcon(R.drawable.ic_launcher);

        if (useDefaults) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationID, notification);
    }

    /**
     * Any exception from getting the manager or cancelling is logged, not thrown; cancelling an ID
     * that is not showing does nothing.
     */
    public static void clearNotification(Context context, int notificationID) {
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationID);
        } catch (Exception e) {
            LogUtils.e(TAG, "clearNotification error: " + e.getMessage());
        }
    }

    /**
     * 位置前台服务
     */
    public static Notification generateLocNotification(Context context, Class gotoClass) {
        // Builds without posting. The title is the app name and a tap opens gotoClass.
        // NOTIFICATION_ID_LOC is the request code, which keeps this PendingIntent apart from the
        // others.
        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = getCompatBuilder(context,notificationManager);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                NOTIFICATION_ID_LOC, new Intent(context, gotoClass),
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent)
                .setContentTitle(
                        context.getResources().getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentText(context.getResources().getString(R.string.text_loc_notification_content))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        return builder.build();
    }


    public static void clearAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted; unlike clearNotification, exceptions
        // reach the caller.
        notificationManager.cancelAll();
    }


    /**
     * On O and later the channel is created on every call, which the system treats as an update
     * when it already exists. Below O the channel-less constructor is used and notificationManager
     * is not touched.
     */
    public static NotificationCompat.Builder getCompatBuilder(Context context,NotificationManager notificationManager) {
        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //只在Android O之上需要渠道
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        return notificationBuilder;
    }

    /**
     * Builds without posting: the app name is the title, title becomes the content text and
     * message the content info. PRIORITY_HIGH only governs ranking before Android O; from O on,
     * the channel's default importance applies.
     */
    public static Notification buildSaveNotify(Context context, String title, String message, PendingIntent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder compatBuilder = getCompatBuilder(context, notificationManager);
        //通知优先级
        compatBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        //通知图标
        compatBuilder.setSmallIcon(R.drawable.ic_launcher);
        //通知标题
        compatBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        //通知内容
        compatBuilder.setContentText(title);
        //自定义拓展内容
        compatBuilder.setContentInfo(message);
        //设置通知的时间
        compatBuilder.setWhen(System.currentTimeMillis());
        //意图
        compatBuilder.setContentIntent(intent);
        //实例化通知
        return compatBuilder.build();
    }
}
