/*
 * Holds one app-wide SocialHelper, built once when the enum constant is first used; the class
 * loader makes that creation thread-safe.
 */
package com.zaldeto.android.center.util;

import com.zaldeto.android.center.constant.CenterConstant;
import com.zaldeto.android.center.social.SocialHelper;

/**
 * 分享配置 SocialUtil.INSTANCE.socialHelper
 */
public enum SocialUtil{
    INSTANCE;
    public SocialHelper socialHelper;
    SocialUtil() {
        // The WeChat app ID and secret come from CenterConstant, and setNeedLoginResult(true) asks
        // the helper to return login results.
        socialHelper = new SocialHelper.Builder()
                .setWxAppId(CenterConstant.WX_ID)
                .setWxAppSecret(CenterConstant.WXAPPSECRET)
                .setWbAppId("wbAppId")
                .setWbRedirectUrl("wbRedirectUrl")
                .setNeedLoginResult(true)
                .build();
    }
}
