/*
 * Runs continuous or one-shot AMap location through a lazily created singleton whose internal
 * listener copies every successful fix into preferences. The constructor builds the shared option
 * and the client once and attaches that listener. startLocation, startOnceLocation and
 * stopLocation then only reconfigure, start or stop that same client. Results are not returned to
 * callers, only written to preferences.
 */
package com.zaldeto.android.center.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zaldeto.android.center.base.BaseApplication;
import com.zaldeto.android.center.preference.BaseSettings;
import com.zaldeto.android.center.preference.PreferenceHelper;
import com.zaldeto.android.center.util.LogUtils;

import java.io.InvalidClassException;
import java.util.Date;

/**
 * #description:常规定位
 */
public class LocationService {

    /**
     * Milliseconds between continuous fixes: 1000 gives about one fix per second.
     */
    public static final int TIME_INTERVAL = 1000; //定位间隔时间
    private AMapLocationClient mLocationClient;           //定位客户端对象
    private AMapLocationClientOption mLocationOption;     //定位参数
    private boolean isOnceLocation = false;                  //是否单次定位
    private static volatile LocationService locationService;
    public static String currentCity;

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            sendLocation(amapLocation);
        }

        // A null location is ignored, and error code 0 means success.
        private void sendLocation(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    try {
                        //成功定位，保存定位信息
                        PreferenceHelper.savePreference(BaseSettings.DATA_LOCATION_DIRECTION, aMapLocation.getDescription());
                        // Numeric readings are stored as strings; for example, latitude 31.2
                        // becomes "31.2" and has to be parsed back when read.
                        PreferenceHelper.savePreference(BaseSettings.DATA_LOCATION_LAT, String.valueOf(aMapLocation.getLatitude()));
                        PreferenceHelper.savePreference(BaseSettings.DATA_LOCATION_LNG, String.valueOf(aMapLocation.getLongitude()));
                        PreferenceHelper.savePreference(BaseSettings.DATA_LOCATION_AD_CODE, aMapLocation.getAdCode());
                        PreferenceHelper.savePreference(BaseSettings.DATA_LOCATION_AD_ACCURACY, "" + aMapLocation.getAccuracy());
                        PreferenceHelper.savePreference(BaseSettings.DATA_LOCATION_AD_BEARING, "" + aMapLocation.getBearing());
                        PreferenceHelper.savePreference(BaseSettings.DATA_LOCATION_AD_ALTITUDE, "" + aMapLocation.getAltitude());
                        PreferenceHelper.savePreference(BaseSettings.DATA_LOCATION_AD_SPEED, "" + aMapLocation.getSpeed());
                        //定位时间为0时使用当前时间
                        if (aMapLocation.getTime() != 0) {
                            PreferenceHelper.savePreference(BaseSettings.DATA_LOCATION_AD_TIME, "" + aMapLocation.getTime());
                        } else {
                            PreferenceHelper.savePreference(BaseSettings.DATA_LOCATION_AD_TIME, "" + new Date().getTime());
                        }
                        // An empty address leaves the previously stored address in place, while
                        // each other field above is overwritten by every successful fix.
                        if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                            PreferenceHelper.savePreference(BaseSettings.DATA_LOCATION_ADDRESS, aMapLocation.getAddress());
                        }

                    } catch (InvalidClassException e) {
                        e.printStackTrace();
                    }
                } else {
                    //显示错误信息，ErrCode是错误码，errInfo是错误信息
                    LogUtils.e("Class是LocationService", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // The error path only logs and writes nothing, so the preferences keep the
                    // last successful fix whatever the code.
                    if (aMapLocation.getErrorCode() == 18 || aMapLocation.getErrorCode() == 14 || aMapLocation.getErrorCode() == 13 ||
                            aMapLocation.getErrorCode() == 2) {
                        //不做处理
                    } else if (aMapLocation.getErrorCode() == 4) {
                        //不做处理
                    } else if (aMapLocation.getErrorCode() == 8) {
                        //不做处理
                    }
                }
            }
        }
    };

    public LocationService() {
        mLocationOption = new AMapLocationClientOption();
        //请求协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //定位间隔
        mLocationOption.setInterval(TIME_INTERVAL);
        //优先返回GPS定位结果
        mLocationOption.setGpsFirst(true);
        //GPS优先超时时间
        mLocationOption.setGpsFirstTimeout(5 * 1000);
        //网络请求超时时间
        mLocationOption.setHttpTimeOut(30 * 1000);
        //是否需要地址信息
        mLocationOption.setNeedAddress(true);
        //是否单次定位
        mLocationOption.setOnceLocation(isOnceLocation);
        mLocationOption.setOnceLocationLatest(false);
        //是否使用传感器
        mLocationOption.setSensorEnable(true);
        //离开应用是否杀死
        mLocationOption.setKillProcess(false);
        //是否主动刷新WIFI
        mLocationOption.setWifiScan(true);
        //是否使用缓存
        mLocationOption.setLocationCacheEnable(false);

        // If creating the client throws, the field stays null; stopLocation checks for null, and
        // startLocation catches the exception this causes in startOnceLocation.
        try {
            //初始化定位客户端
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(BaseApplication.getInstance());
            }
            //定位回调
            mLocationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking on the volatile field keeps a single instance, so the constructor's
     * client and listener are created once.
     */
    public static LocationService getInstance() {
        if (locationService == null) {
            synchronized (LocationService.class) {
                if (locationService == null) {
                    locationService = new LocationService();
                }
            }
        }
        return locationService;
    }

    /**
     * Continuous mode goes through startOnceLocation(false), and any exception is printed instead
     * of thrown.
     */
    public void startLocation() {
        try {
            startOnceLocation(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The client is stopped but not destroyed, so a later start reuses it with the same listener.
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }


    /**
     * The option object is shared, so each call overwrites the previous mode. For example, true
     * yields a single fix, while false restores the 1000 ms interval and keeps updating until
     * stopLocation.
     */
    public void startOnceLocation(boolean isOnce) {
        //设置是否单次定位
        isOnceLocation = isOnce;
        mLocationOption.setOnceLocation(isOnceLocation);
        //如果是连续定位，更改定位频率
        if (!isOnceLocation) {
            mLocationOption.setInterval(TIME_INTERVAL);
        }
        //定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动
        mLocationClient.startLocation();
    }

    /**
     * Reports the mode chosen by the latest start call, or false before any start.
     */
    public boolean isOnceLocation() {
        return isOnceLocation;
    }
}
