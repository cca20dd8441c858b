/*
 * Registers itself with the system SensorManager for the orientation sensor type at UI rate and
 * reads the azimuth from values[0]. It reports a reading to its single listener only when that
 * reading differs from the last reported one by more than one degree. Set the listener before
 * start so that no readings are missed. If the device has no sensor manager or no such sensor,
 * start registers nothing and no callbacks arrive.
 */
package com.zaldeto.android.center.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 陀螺仪监听方向改变
 *
 */

public class SensorOrientationService implements SensorEventListener {

    /**
     * Holds the last reported value, not the last received one, and starts at 0, so a first
     * reading of 0.8 is dropped.
     */
    private float mLastDirection = 0;
    private SensorManager mSensorManager;
    private OnOrientationChangeListener mOnOrientationChangeListener;
    private Sensor mSensor;
    private Context mContext;

    // 定义监听接口
    public interface OnOrientationChangeListener {
        /**
         * 方向角改变
         *
         * @param direction 方向角
         */
        void onOrientationChanged(float direction);
    }

    public SensorOrientationService(Context context) {
        mContext = context;
    }

    /**
     * 开始监听
     */
    public void start() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 停止监听
     */
    public void stop() {
        if (mSensorManager != null) {
            // This overload unregisters the listener from every sensor it was registered for.
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * A new listener replaces the previous one; passing null stops delivery.
     */
    public void setOnOrientationChangeListener(OnOrientationChangeListener l) {
        mOnOrientationChangeListener = l;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float direction = event.values[0]; // 范围0~360
            // 过滤,每改变1度才执行监听器
            if (Math.abs(direction - mLastDirection) > 1.0) {
                mLastDirection = direction;

                if (mOnOrientationChangeListener != null) {
                    mOnOrientationChangeListener.onOrientationChanged(direction);
                }
            }
        }
    }

}
