package com.zaldeto.android.center.lifecycle;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zaldeto.android.center.base.BaseApplication;
import com.zaldeto.android.center.preference.PreferenceHelper;
import com.zaldeto.android.center.util.LogUtils;
import com.zaldeto.android.center.util.TTSUtils;

/**
 * #description: 应用生命周期观察类
 */
public class ApplicationObserver implements LifecycleObserver {

    /**
     * 创建应用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreate() {
        // These private methods are called by the lifecycle library through the annotations, not
        // directly.
        LogUtils.i("Application", "OnCreate");
    }

    /**
     * 应用开始
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        LogUtils.i("Application", "OnStart");
    }

    /**
     * 应用恢复
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        LogUtils.i("Application", "OnResume");
        // appInBackground stays false while the app is in the foreground and is set true again on
        // the next pause.
        BaseApplication.getInstance().appInBackground = false;

        if (BaseApplication.getInstance().baseApplicationListener != null) {
            BaseApplication.getInstance().baseApplicationListener.applicationOnResume();
        }
    }

    /**
     * 应用被暂停
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        LogUtils.i("Application", "OnPause");
        //应用被暂停后，如果已登录进行消息播报
        if (!TextUtils.isEmpty(PreferenceHelper.getUserToken())) {
            // This is spoken on every pause, but only when a user token is stored, meaning the
            // user is logged in.
            TTSUtils.getInstance().playText("应用已退至后台，为保证app正常运行，请保持app前台运行");
        }

        // The flag is set before the listener is called, so applicationOnPause already sees
        // appInBackground as true.
        BaseApplication.getInstance().appInBackground = true;

        if (BaseApplication.getInstance().baseApplicationListener != null) {
            BaseApplication.getInstance().baseApplicationListener.applicationOnPause();
        }
    }

    /**
     * 应用被中止
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        LogUtils.i("Application", "OnStop");
    }

    /**
     * 应用被销毁
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        LogUtils.i("Application", "OnDestroy");

    }
}
