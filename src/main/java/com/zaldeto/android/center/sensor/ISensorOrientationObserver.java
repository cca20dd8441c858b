package com.zaldeto.android.center.sensor;

/**
 * 监听陀螺仪感应角度监听接口
 *
 */

public interface ISensorOrientationObserver {

    /**
     * 接收到陀螺仪角度变化
     * 
     */
    public void onReceiveOrientation(float orientation);
}
