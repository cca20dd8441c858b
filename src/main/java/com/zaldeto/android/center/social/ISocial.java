/*
 * Contract for third-party platform actions: login and share report their results through
 * callbacks, onDestroy releases the implementation, and createThirdInfo builds a ThirdInfoEntity.
 */
package com.zaldeto.android.center.social;

import com.zaldeto.android.center.social.callback.SocialLoginCallback;
import com.zaldeto.android.center.social.callback.SocialShareCallback;
import com.zaldeto.android.center.social.entities.ShareEntity;
import com.zaldeto.android.center.social.entities.ThirdInfoEntity;

/**
 * 第三方社区类功能实现，分享，登录，取消操作
 *
 */

public interface ISocial {

    void login(SocialLoginCallback loginCallback);

    void share(SocialShareCallback shareCallback, ShareEntity shareEntity);

    void onDestroy();

    ThirdInfoEntity createThirdInfo();
}
