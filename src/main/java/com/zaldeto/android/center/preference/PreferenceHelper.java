/*
 * Stores app settings in one private SharedPreferences file named after BaseApplication's package,
 * using the ids in BaseSettings as keys. Typed getters read a key with a fallback, which is mostly
 * the enum default. Setters go through savePreference, which wraps one entry in a map and passes
 * it to the private savePreferences. That method accepts a value only when its runtime type
 * matches the type of the setting's default, commits all entries with one editor apply, then tells
 * every registered ConfigurationListener about each entry. loadDefaults takes the same path but
 * leaves existing keys untouched.
 */
package com.zaldeto.android.center.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zaldeto.android.center.base.BaseApplication;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基类配置管理
 */
public final class PreferenceHelper {
    private static final String TAG = "Preferences";


    // 配置文件
    private static final String SETTINGS_FILENAME = BaseApplication.class.getPackage().getName();
    // 配置修改监听器
    private static final List<ConfigurationListener> CONFIGURATION_LISTENERS =
            Collections.synchronizedList(new ArrayList<ConfigurationListener>());

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private PreferenceHelper() {

    }

    /**
     * 设置图片和文件检查权限
     */
    public static void setPhotoAndFileCheckPermission() {
        // Always stores true; since both true and the setting's default are Boolean, the
        // putBoolean branch is taken and the catch is not reached.
        try {
            savePreference(BaseSettings.PHOTO_FILE_CHECK_PERMISSION, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取图片和文件检查权限
     *
     * @return 图片文件检查权限
     */
    public static boolean getPhotoAndFileCheckPermission() {
        // Until a value has been stored, this returns the enum default, false.
        return getSharedPreferences()
                .getBoolean(BaseSettings.PHOTO_FILE_CHECK_PERMISSION.getId(),
                        (boolean) BaseSettings.PHOTO_FILE_CHECK_PERMISSION.getDefaultValue());
    }

    /**
     * 设置图片检查权限
     */
    public static void setPhotoCheckPermission() {
        try {
            savePreference(BaseSettings.PHOTO_CHECK_PERMISSION, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取图片检查权限
     *
     * @return 图片检查权限
     */
    public static boolean getPhotoCheckPermission() {
        return getSharedPreferences()
                .getBoolean(BaseSettings.PHOTO_CHECK_PERMISSION.getId(),
                        (boolean) BaseSettings.PHOTO_CHECK_PERMISSION.getDefaultValue());
    }

    /**
     * 设置录音检查权限
     */
    public static void setAudioCheckPermission() {
        try {
            savePreference(BaseSettings.AUDIO_CHECK_PERMISSION, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取录音检查权限
     *
     * @return 录音检查权限
     */
    public static boolean getAudioCheckPermission() {
        return getSharedPreferences()
                .getBoolean(BaseSettings.AUDIO_CHECK_PERMISSION.getId(),
                        (boolean) BaseSettings.AUDIO_CHECK_PERMISSION.getDefaultValue());
    }


    /**
     * 设置定位检查权限
     */
    public static void setLocationCheckPermission() {
        try {
            savePreference(BaseSettings.LOCATION_CHECK_PERMISSION, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取定位检查权限
     *
     * @return 定位检查权限
     */
    public static boolean getLocationCheckPermission() {
        return getSharedPreferences()
                .getBoolean(BaseSettings.LOCATION_CHECK_PERMISSION.getId(),
                        (boolean) BaseSettings.LOCATION_CHECK_PERMISSION.getDefaultValue());
    }

    /**
     * 设置是否首次使用
     *
     * @param isFirst 是否首次使用
     */
    public static void setFirstUse(boolean isFirst) {
        try {
            savePreference(BaseSettings.SETTINGS_FIRST_USE, isFirst);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取是否首次使用配置
     *
     * 默认是true
     * @return 是否首次使用
     */
    public static boolean getFirstUse() {
        return getSharedPreferences().getBoolean(BaseSettings.SETTINGS_FIRST_USE.getId(),
                (boolean) BaseSettings.SETTINGS_FIRST_USE.getDefaultValue());
    }


    /**
     * 设置司机是否首次显示定位
     *
     * @param isFirst 是否首次显示定位
     */
    public static void setFirstLocation(boolean isFirst) {
        try {
            savePreference(BaseSettings.SETTINGS_DRIVER_FIRST_LOCATION, isFirst);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取司机是否首次显示定位
     *
     * @return 是否首次显示定位
     */
    public static boolean getFirstLocation() {
        return getSharedPreferences().getBoolean(BaseSettings.SETTINGS_DRIVER_FIRST_LOCATION.getId(),
                (boolean) BaseSettings.SETTINGS_DRIVER_FIRST_LOCATION.getDefaultValue());
    }

    /**
     * 存储检测权限的跳转时间
     *
     * @param millis 跳转时间（毫秒）
     */
    public static void setCheckPermissionTime(long millis) {
        try {
            savePreference(BaseSettings.SETTINGS_CHECK_PERMISSION, millis);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取检测权限的跳转时间
     *
     * @return 检测权限的跳转时间
     */
    public static long getCheckPermissionTime() {
        return getSharedPreferences()
                .getLong(BaseSettings.SETTINGS_CHECK_PERMISSION.getId(),
                        (long) BaseSettings.SETTINGS_CHECK_PERMISSION.getDefaultValue());
    }

    /**
     * 距上次检测权限跳转是否不足48小时。
     * 如果是，返回true
     */
    public static boolean isCheckPermissionUnable() {
        long checkPermissionTime = getCheckPermissionTime();
        // The cast to long makes the product 172,800,000 ms. Example: a time saved one hour
        // earlier gives a difference of 3,600,000, which is below the limit, so the result is
        // true. With the default 0, the difference is the whole epoch time, so the result is
        // false.
        return (System.currentTimeMillis() - checkPermissionTime) < (long) 48 * 60 * 60 * 1000;
    }

    public static void setNavStatus(boolean isNav) {
        try {
            savePreference(BaseSettings.SETTINGS_IS_NAV, isNav);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    public static boolean getNavStatus() {
        // Falls back to false rather than to the enum default true. The stored true is only read
        // after loadDefaults or setNavStatus has written the key.
        return getSharedPreferences().getBoolean(BaseSettings.SETTINGS_IS_NAV.getId(), false);
    }

    public static void setIsThirtyS(boolean isThirtyS) {
        try {
            savePreference(BaseSettings.IS_30_S, isThirtyS);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    public static boolean getIsThirtyS() {
        return getSharedPreferences().getBoolean(BaseSettings.IS_30_S.getId(),
                (boolean) BaseSettings.IS_30_S.getDefaultValue());
    }

    public static void setSendMessage(String message) {
        try {
            savePreference(BaseSettings.SEND_MESSAGE, message);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    public static String getSendMessage() {
        return getSharedPreferences().getString(BaseSettings.SEND_MESSAGE.getId(),
                (String) BaseSettings.SEND_MESSAGE.getDefaultValue());
    }

    public static void setOrderTtsStatus(boolean isOn) {
        try {
            savePreference(BaseSettings.SETTINGS_ORDER_TTS, isOn);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    public static boolean getOrderTtsStatus() {
        // Like getNavStatus, the fallback is false although the enum default is true.
        return getSharedPreferences()
                .getBoolean(BaseSettings.SETTINGS_ORDER_TTS.getId(), false);
    }

    public static void setGrabStatus(int grabStatus) {
        try {
            // Only 1 is stored as true; 0, negative numbers and any other value store false.
            savePreference(BaseSettings.SETTINGS_GRAB_STATUS, grabStatus == 1);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    public static boolean getGrabStatus() {
        return getSharedPreferences()
                .getBoolean(BaseSettings.SETTINGS_GRAB_STATUS.getId(), false);
    }

    public static void setOrderNo(String orderNo) {
        try {
            savePreference(BaseSettings.DATA_ORDER_ID, orderNo);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    public static String getOrderNo() {
        // The fallback is "0", not the enum default "", which only applies after loadDefaults has
        // stored it.
        return getSharedPreferences().getString(BaseSettings.DATA_ORDER_ID.getId(), "0");
    }


    public static void setIsReceiveOrder(boolean isReceiveOrder) {
        try {
            savePreference(BaseSettings.IS_RECEIVE_DATA_ORDER, isReceiveOrder);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    public static boolean getIsReceiveOrder() {
        return getSharedPreferences().getBoolean(BaseSettings.IS_RECEIVE_DATA_ORDER.getId(), false);
    }

    public static void setOrderStatus(int orderStatus) {
        try {
            // The int is autoboxed to Integer, which matches the Integer default, so putInt is
            // used.
            savePreference(BaseSettings.DATA_ORDER_STATUS, orderStatus);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    public static int getOrderStatus() {
        return getSharedPreferences().getInt(BaseSettings.DATA_ORDER_STATUS.getId(), 0);
    }


    /**
     * 设置用户token
     *
     * @param token 用户token
     */
    public static void setUserToken(String token) {
        try {
            savePreference(BaseSettings.DATA_DRIVER_TOKEN, token);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取用户token
     *
     * @return 用户token
     */
    public static String getUserToken() {
        return getSharedPreferences().getString(BaseSettings.DATA_DRIVER_TOKEN.getId(),
                (String) BaseSettings.DATA_DRIVER_TOKEN.getDefaultValue());
    }


    // 加载默认配置
    public static void loadDefaults() {
        try {
            // Maps every constant to its default. Passing true to savePreferences skips keys that
            // already exist, so user values survive repeated calls.
            Map<BaseSettings, Object> settings = new HashMap<BaseSettings, Object>();
            for (BaseSettings setting : BaseSettings.values()) {
                settings.put(setting, setting.getDefaultValue());
            }
            savePreferences(settings, true);
        } catch (Exception e) {
            // Catches every exception, including a mismatched default type, so startup continues;
            // all puts made in that call are then discarded, because apply is not reached.
            Log.e(TAG, "Save default settings fails", e);
        }
    }

    // 注册配置变更监听器
    public static void addConfigurationListener(ConfigurationListener listener) {
        // The list is synchronized, so registration may happen from any thread. The same listener
        // added twice is notified twice.
        CONFIGURATION_LISTENERS.add(listener);
    }

    // 移除配置变更监听器
    public static void removeConfigurationListener(ConfigurationListener listener) {
        // Removes a single occurrence of the listener, matched by equals.
        CONFIGURATION_LISTENERS.remove(listener);
    }

    // 获取配置对象
    public static SharedPreferences getSharedPreferences() {
        // MODE_PRIVATE limits the file to this app.
        return BaseApplication.getInstance().getSharedPreferences(SETTINGS_FILENAME, Context.MODE_PRIVATE);
    }

    // 保存单项配置
    public static void savePreference(BaseSettings setting, Object value) throws InvalidClassException {
        // A single-entry map with saveDefaults false, so an existing value is overwritten.
        Map<BaseSettings, Object> settings = new HashMap<>();
        settings.put(setting, value);
        savePreferences(settings, false);
    }

    // 保存多项配置
    public static void savePreferences(Map<BaseSettings, Object> settings) throws InvalidClassException {
        savePreferences(settings, false);
    }

    /**
     * Entries are visited in HashMap order. A type mismatch throws before apply, so no entry from
     * that call is written and no listener is notified.
     */
    private static void savePreferences(Map<BaseSettings, Object> settings, boolean saveDefaults)
            throws InvalidClassException {
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        String key;
        Object value;
        for (BaseSettings setting : settings.keySet()) {
            key = setting.getId();
            value = settings.get(setting);

            // 保存默认值时，若配置项已存在则不覆盖
            if (saveDefaults && prefs.contains(key)) {
                // Skipped keys are not written, but the listener loop below still reports them
                // with their default value.
                continue;
            }

            // Both the new value and the default must have the same type. For example, passing an
            // Integer for SETTINGS_CHECK_PERMISSION, whose default is 0L, fails every branch and
            // throws.
            if (value instanceof Boolean && setting.getDefaultValue() instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if ((value == null || value instanceof String) && setting.getDefaultValue() instanceof String) {
                // A null string removes the value, so reads fall back to the default.
                editor.putString(key, (String) value);
            } else if (value instanceof Set && setting.getDefaultValue() instanceof Set) {
                // No constant shown has a Set or Float default, so these branches only match if
                // such a constant exists; DATA_LOCATION_DIRECTION's "0.0f" is a String and uses
                // putString.
                editor.putStringSet(key, (Set<String>) value);
            } else if (value instanceof Integer && setting.getDefaultValue() instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Float && setting.getDefaultValue() instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long && setting.getDefaultValue() instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // A null value for a setting that is not a string also reaches this branch, and
                // value.getClass() then throws NullPointerException instead of InvalidClassException.
                String typeDescription = String.format("%s: %s", key, value.getClass().getName());
                Log.e(TAG, String.format("Configuration error. InvalidClassException: %s", typeDescription));
                // Thrown before apply, so puts already made to the editor in this call are
                // dropped.
                throw new InvalidClassException(typeDescription);
            }
        }
        // apply updates the in-memory values at once and writes to disk in the background, so
        // getters see the new values straight away.
        editor.apply();
        if (CONFIGURATION_LISTENERS != null && CONFIGURATION_LISTENERS.size() > 0) {
            // Listeners run synchronously on the caller's thread, after apply, once for each map
            // entry.
            for (BaseSettings setting : settings.keySet()) {
                value = settings.get(setting);
                // Iterates over a copy, so a listener can add or remove listeners during its
                // callback without upsetting this loop.
                for (ConfigurationListener listener : new ArrayList<>(CONFIGURATION_LISTENERS)) {
                    listener.onConfigurationChanged(setting, value);
                }
            }
        }
    }
}
