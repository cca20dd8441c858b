/*
 * Wraps the AMap location SDK as a lazily created singleton that can run one-shot or continuous
 * location requests. The constructor prepares a single option object. Each startOnceLocation call
 * builds a fresh client, adjusts that shared option for the requested mode and starts it with the
 * caller's listener. stopLocation stops and destroys the current client.
 */
package com.zaldeto.android.center.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zaldeto.android.center.base.BaseApplication;

/**
 * #description: 单次定位
 */
public class LocationOnceClient {

    public static final int TIME_INTERVAL = 3 * 1000; //定位最小间隔
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
        }
    };
    private AMapLocationClient mLocationClient;           //定位客户端对象
    private AMapLocationClientOption mLocationOption;     //定位参数
    private boolean isOnceLocation;                       //是否单次定位
    private static volatile LocationOnceClient locationOnceClient;

    public LocationOnceClient() {
        mLocationOption = new AMapLocationClientOption();
        //请求协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //定位模式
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
        mLocationOption.setOnceLocation(false);
        mLocationOption.setOnceLocationLatest(false);
        //是否使用传感器
        mLocationOption.setSensorEnable(false);
        //离开应用是否杀死
        mLocationOption.setKillProcess(false);
        //是否主动刷新WIFI
        mLocationOption.setWifiScan(true);
        //是否使用缓存
        mLocationOption.setLocationCacheEnable(false);
    }

    /**
     * Double-checked locking on the volatile field ensures only one instance is created even when
     * several threads call this at once.
     */
    public static LocationOnceClient getInstance() {
        if (locationOnceClient == null) {
            synchronized (LocationOnceClient.class) {
                if (locationOnceClient == null) {
                    locationOnceClient = new LocationOnceClient();
                }
            }
        }
        return locationOnceClient;
    }

    /**
     * Only the client from the latest start is reached, because each start replaces the field;
     * after destroy a new client is needed, which startOnceLocation creates.
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            //销毁定位客户端
            mLocationClient.onDestroy();
        }
    }

    public void startOnceLocation(boolean isOnce, AMapLocationListener amapLocationListener) {
        try {
            // If construction throws, the catch below prints it and the field keeps its previous
            // client.
            mLocationClient = new AMapLocationClient(BaseApplication.getInstance());
            //设置是否单次定位
            isOnceLocation = isOnce;
            // One-shot requests disable the cache and continuous ones enable it; for example,
            // isOnce true gives setOnceLocation(true) and cache false.
            mLocationOption.setOnceLocation(isOnce);
            //连续定位时使用缓存
            mLocationOption.setLocationCacheEnable(!isOnce);
            //如果是连续定位，更改定位频率
            if (!isOnceLocation) {
                mLocationOption.setInterval(TIME_INTERVAL);
            }
            //定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //定位回调
            mLocationClient.setLocationListener(amapLocationListener);
            mLocationClient.stopLocation();
            //启动
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
