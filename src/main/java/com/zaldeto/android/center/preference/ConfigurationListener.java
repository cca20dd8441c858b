package com.zaldeto.android.center.preference;

/**
 * 配置项修改监听器
 * 通过 PreferenceHelper 修改配置项，可以收到相应的通知
 */
public interface ConfigurationListener {
    /**
     * 配置项修改回调
     *
     * @param item  配置项
     * @param value 配置项新值
     */
    void onConfigurationChanged(BaseSettings item, Object value);
}
