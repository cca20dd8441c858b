package com.zaldeto.android.center.social.callback;

/**
 * @Decription: 监听社会化动作
 */

public interface SocialShareCallback extends SocialCallback {

    /**
     * 第三方分享动作执行完毕后执行
     *
     * @param code
     */
    public void shareSuccess(int code);
}
