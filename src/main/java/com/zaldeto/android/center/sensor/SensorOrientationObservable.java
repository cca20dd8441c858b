/*
 * Singleton that owns at most one SensorOrientationService and passes each orientation change it
 * reports to every registered observer. init must be called with a Context before
 * startListenSensor, because the service is built from that stored Context. Observers can be added
 * or removed at any time, whether or not listening has started. Calling startListenSensor again
 * while listening does nothing, and stopListenSensor drops the service so the next start builds a
 * fresh one.
 */
package com.zaldeto.android.center.sensor;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听陀螺仪角度控制类 主要可以控制是否开始监听角度监听 可以添加多个管理器实现陀螺仪监听
 *
 */

public class SensorOrientationObservable {

    /**
     * Non-null only between startListenSensor and stopListenSensor; this null check is what makes
     * a second start a no-op.
     */
    SensorOrientationService mOrientationService;
    private List<ISensorOrientationObserver> mOrientationObserverList = new CopyOnWriteArrayList<>();
    private Context mContext;

    /**
     * The only instance comes from LazyHolder, which the JVM initializes once, on the first
     * getInstance call.
     */
    private SensorOrientationObservable() {

    }

    public void init(Context context) {
        mContext = context;
    }

    public static SensorOrientationObservable getInstance() {
        return SensorOrientationObservable.LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final SensorOrientationObservable INSTANCE = new SensorOrientationObservable();
    }

    /**
     * Only changes that pass the service's one-degree filter reach notifyObserver, and they are
     * delivered on the thread that receives the sensor callbacks.
     */
    public void startListenSensor() {
        if (mOrientationService == null) {
            mOrientationService = new SensorOrientationService(mContext);
            mOrientationService.setOnOrientationChangeListener(new SensorOrientationService.OnOrientationChangeListener() {
                @Override
                public void onOrientationChanged(float orientation) {
                    notifyObserver(orientation);
                }
            });
            mOrientationService.start();
        }

    }

    public void stopListenSensor() {
        if (mOrientationService != null) {
            mOrientationService.stop();
            // Clearing the field lets a later startListenSensor register again instead of
            // returning early.
            mOrientationService = null;
        }
    }

    /**
     * Null observers are skipped; duplicates are not filtered, so an observer added twice is
     * called twice per change. An observer added or removed during a callback takes effect from
     * the next change.
     */
    private void notifyObserver(float orientation) {
        for (ISensorOrientationObserver observer : mOrientationObserverList) {
            if (observer != null) {
                observer.onReceiveOrientation(orientation);
            }
        }
    }

    /**
     * Null and duplicate observers are both accepted; a null one is skipped when notifying.
     */
    public void addObserver(ISensorOrientationObserver orientationObserver) {
        if (mOrientationObserverList != null) {
            mOrientationObserverList.add(orientationObserver);
        }
    }

    /**
     * The list's remove deletes only the first matching entry, so an observer added twice needs
     * two removes.
     */
    public void removeObserver(ISensorOrientationObserver orientationObserver) {
        if (mOrientationObserverList != null) {
            mOrientationObserverList.remove(orientationObserver);
        }
    }
}
