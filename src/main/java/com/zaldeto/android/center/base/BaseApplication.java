/*
 * Application subclass that publishes itself as a static singleton in onCreate, builds one shared
 * thread pool and holds a screen-bright wake lock from start-up until releaseWakeLock is called.
 * Static fields carry the latest location and region code for any caller, and listeners for app
 * pause/resume and push messages are kept in public fields.
 */
package com.zaldeto.android.center.base;

import android.app.Application;
import android.os.PowerManager;

import com.zaldeto.android.center.jpush.JpushMessageListener;
import com.zaldeto.android.thread.TimeoutThreadPoolExecutor;

import java.util.concurrent.TimeUnit;

public class BaseApplication extends Application {
    public BaseApplicationListener baseApplicationListener;
    /**
     * Set only in onCreate, so getInstance returns null before the application is created.
     */
    private static BaseApplication instance;
    public static String adCode;
    public static String LocalAddressName = "";
    public static double Latitude;
    public static double Longitude;
    public boolean appInBackground = false;
    public JpushMessageListener jpushMessageListener;
    private TimeoutThreadPoolExecutor executor;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initExecutors();
        initWakeLock();
        // Must follow initWakeLock, because acquireWakeLock does nothing while mWakeLock is null.
        acquireWakeLock();
    }

    public void setListener(JpushMessageListener jpushMessageListener) {
        this.jpushMessageListener = jpushMessageListener;
    }

    private void initExecutors() {
        //核心线程数为3，最大线程数为5，执行完空闲等待时间为10s，时间单位为秒钟
        executor = new TimeoutThreadPoolExecutor(3, 5, 10L, TimeUnit.SECONDS);
    }

    public TimeoutThreadPoolExecutor getExecutor() {
        return executor;
    }

    private void initWakeLock() {
        if (mPowerManager == null) {
            mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        }
        if (mWakeLock == null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Lock");
        }
    }

    private void acquireWakeLock() {
        try {
            if (mWakeLock != null) {
                // Timed hold of 24 * 60 * 60 * 1000 = 86,400,000 ms, so the lock lapses after one
                // day if never released; any exception is swallowed.
                mWakeLock.acquire(24 * 60 * 60 * 1000L);
            }
        } catch (Exception e) {
        }

    }

    public void releaseWakeLock() {
        try {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
                // Both are cleared so a later initWakeLock call builds fresh objects; a lock that
                // is not held is left as is.
                mWakeLock = null;
                mPowerManager = null;
            }
        } catch (Exception e) {
        }
    }
}
