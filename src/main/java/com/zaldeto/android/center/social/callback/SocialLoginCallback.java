package com.zaldeto.android.center.social.callback;

import com.zaldeto.android.center.social.entities.ThirdInfoEntity;

/**
 * @Decription: 监听社会化动作
 */

public interface SocialLoginCallback extends SocialCallback {

    /**
     * 第三方授权登录成功后执行
     *
     * @param thirdInfo
     */
    public void loginSuccess(ThirdInfoEntity thirdInfo);

}
