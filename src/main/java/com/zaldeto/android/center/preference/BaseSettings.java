/*
 * Lists every stored setting as an enum constant that pairs a SharedPreferences key with a default
 * value. PreferenceHelper uses the id as the key and the runtime type of the default (Boolean,
 * Integer, Long or String) to decide which typed put a new value must match. It also writes all
 * the defaults in loadDefaults, and fromId maps a stored key back to its constant.
 */
package com.zaldeto.android.center.preference;

public enum BaseSettings {
    /**
     * 首次使用
     */
    SETTINGS_FIRST_USE("first_use", true),

    /**
     * 司机首次显示定位
     */
    SETTINGS_DRIVER_FIRST_LOCATION("first_location", true),
    /**
     * 上传间隔时间
     */
    SETTINGS_UPLOAD_INTERVAL("UPLOAD_INTERVAL", 10),

    /**
     * 检测权限上次跳转时间
     */
    SETTINGS_CHECK_PERMISSION("all_check_permission", 0L),

    /**
     * 上次定位权限
     */
    LOCATION_CHECK_PERMISSION("location_check_permission", false),

    /**
     * 上次录音权限
     */
    AUDIO_CHECK_PERMISSION("audio_check_permission", false),

    /**
     * 上次相册权限
     */
    PHOTO_CHECK_PERMISSION("photo_check_permission", false),

    /**
     * 上次读取SD卡权限
     */
    PHOTO_FILE_CHECK_PERMISSION("photo_file_check_permission", false),

    /**
     * 查询间隔时间
     */
    SETTINGS_FETCH_INTERVAL("FETCH_INTERVAL", 3),
    /**
     * 订单提示
     */
    SETTINGS_ORDER_TTS("order_tts", true),
    /**
     * 是否在导航中
     */
    SETTINGS_IS_NAV("is_nav", true),

    /**
     * 抢单状态
     */
    SETTINGS_GRAB_STATUS("grab_status", false),

    /**
     * token
     */
    DATA_DRIVER_TOKEN("driver-token", ""),

    /**
     * 方向
     */
    DATA_LOCATION_DIRECTION("location_direction", "0.0f"),
    /**
     * 纬度
     */
    DATA_LOCATION_LAT("location_lat", "0.0"),

    /**
     * 经度
     */
    DATA_LOCATION_LNG("location_lng", "0.0"),

    /**
     * 详细地址
     */
    DATA_LOCATION_ADDRESS("location_address", ""),

    /**
     * 区域代码
     */
    DATA_LOCATION_AD_CODE("location_ad_code", ""),

    /**
     * 海拔
     */
    DATA_LOCATION_AD_ALTITUDE("location_ad_altitude", ""),

    /**
     * 当前车速
     */
    DATA_LOCATION_AD_SPEED("location_ad_speed", ""),
    /**
     * 精度
     */
    DATA_LOCATION_AD_ACCURACY("location_ad_accuracy", ""),

    /**
     * 定位时间戳
     */
    DATA_LOCATION_AD_TIME("location_ad_time", ""),

    /**
     * 方向角度
     */
    DATA_LOCATION_AD_BEARING("location_ad_bearing", ""),

    /**
     * The default is a String, so order numbers must be saved as strings or the save is rejected
     * with InvalidClassException.
     */
    DATA_ORDER_ID("data_order_id", ""),

    IS_RECEIVE_DATA_ORDER("is_receive_data_order", false),

    IS_30_S("is_30_s", false),
    SEND_MESSAGE("send_message", ""),
    /**
     * The default 0 is an Integer, so values are written with putInt and must be passed as
     * Integer.
     */
    DATA_ORDER_STATUS("data_order_status", 0);
    /**
     * Key under which the value is stored in SharedPreferences; fromId matches on it.
     */
    private final String mId;
    /**
     * The default value; its runtime type also fixes the only type PreferenceHelper will accept
     * for this setting.
     */
    private final Object mDefaultValue;

    BaseSettings(String id, Object defaultValue) {
        mId = id;
        mDefaultValue = defaultValue;
    }


    /**
     * Gets ID.
     *
     * @return the ID
     */
    public String getId() {
        return mId;
    }

    /**
     * Gets default value.
     *
     * @return the default value
     */
    public Object getDefaultValue() {
        return mDefaultValue;
    }

    /**
     * 根据ID查找配置项
     *
     * @param id 配置项 ID
     * @return 对应的配置项，找不到时返回 null
     */
    public static BaseSettings fromId(String id) {
        // Scans the constants in declaration order and returns the first one whose id equals the
        // argument.
        for (BaseSettings setting : BaseSettings.values()) {
            if (setting.mId.equals(id)) {
                return setting;
            }
        }
        // Reached for an unknown id and for a null id, since equals(null) is false.
        return null;
    }
}
