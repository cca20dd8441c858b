/*
 * Static helpers that read device facts from Android system services, Build fields and secure
 * settings. The HarmonyOS checks reach vendor and hidden system classes by reflection, so this
 * class links on any device, and they turn every failure into false or an empty string.
 */
package com.zaldeto.android.center.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

public class AppUtil {

    /**
     * BSSID of the connected Wi-Fi, or null when there is none.
     */
    public static String getWiFiBSSID(Context context) {
        // The application context is used so the Wi-Fi service is not tied to an activity's
        // lifetime.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // Without location permission, recent Android versions return a placeholder instead of the
        // real BSSID, and that placeholder is passed on unchanged.
        return info == null ? null : info.getBSSID();
    }

    public static String getDeviceId(Context context) {
        // On Android 8 and later this value differs per app signing key and user, and it can
        // change after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * HarmonyOS reports "harmony" from com.huawei.system.BuildEx.getOsBrand().
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is static, so the receiver passed to invoke is ignored.
            Object osBrand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            // String.valueOf turns a null result into "null", which simply fails the comparison.
            return "harmony".equalsIgnoreCase(String.valueOf(osBrand));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The system property hw_sc.build.platform.version, "" when unknown.
     */
    public static String getHarmonyVersion() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // SystemProperties.get(String) is static and returns "" for an unset key.
            Object version = get.invoke(systemProperties, "hw_sc.build.platform.version");
            return version == null ? "" : version.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
