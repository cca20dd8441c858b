package com.zaldeto.android.center.social.callback;

/**
 * @Decription: 监听社会化动作
 */

public interface SocialCallback {

    /**
     * 第三方社会化动作发生错误，将错误信息通知上层用户
     *
     * @param errMsg
     */
    public void socialError(String errMsg);
}
