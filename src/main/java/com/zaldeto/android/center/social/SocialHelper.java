/*
 * Holds the login settings from its Builder and creates WXSocial lazily, from the application
 * context, on the first loginWX call. loginWX pushes needLoginResult into WXSocial and starts the
 * auth request. When WeChat answers, WXHelperActivity calls onWXIntent, which passes the intent to
 * that same WXSocial so the stored callback fires. The instance that started the login must
 * therefore also be the one the WXHelperActivity subclass returns from getSocialHelper(). An
 * intent that arrives before any loginWX is ignored.
 */
package com.zaldeto.android.center.social;

import android.app.Activity;
import android.content.Intent;

import com.zaldeto.android.center.social.callback.SocialLoginCallback;
import com.zaldeto.android.center.social.wx.WXSocial;

/**
 * Entry point for third-party login; WeChat's answer comes back through WXHelperActivity.
 */
public class SocialHelper {
    private String wxAppId;
    private String wxAppSecret;
    private String wbAppId;
    private String wbRedirectUrl;
    private boolean needLoginResult;
    private WXSocial wxSocial;

    private SocialHelper(Builder builder) {
        wxAppId = builder.wxAppId;
        wxAppSecret = builder.wxAppSecret;
        wbAppId = builder.wbAppId;
        wbRedirectUrl = builder.wbRedirectUrl;
        needLoginResult = builder.needLoginResult;
    }

    /**
     * Sends WeChat's auth request; the answer ends in the callback.
     */
    public void loginWX(Activity activity, SocialLoginCallback callback) {
        // Reused across logins, so the SDK registration in the WXSocial constructor runs once per
        // helper.
        if (wxSocial == null) {
            // The application context is used so the long-lived WXSocial does not hold on to the
            // activity that started the first login.
            wxSocial = new WXSocial(activity.getApplicationContext(), wxAppId);
        }
        wxSocial.setNeedLoginResult(needLoginResult);
        wxSocial.login(callback);
    }

    /**
     * Called by WXHelperActivity with WeChat's intent.
     */
    void onWXIntent(Intent intent) {
        // Null until the first loginWX; with no WXSocial there is no callback to deliver to, so
        // the intent is dropped.
        if (wxSocial != null) {
            wxSocial.handleIntent(intent);
        }
    }

    public static class Builder {
        private String wxAppId;
        private String wxAppSecret;
        private String wbAppId;
        private String wbRedirectUrl;
        private boolean needLoginResult;

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setWxAppSecret(String wxAppSecret) {
            this.wxAppSecret = wxAppSecret;
            return this;
        }

        public Builder setWbAppId(String wbAppId) {
            this.wbAppId = wbAppId;
            return this;
        }

        public Builder setWbRedirectUrl(String wbRedirectUrl) {
            this.wbRedirectUrl = wbRedirectUrl;
            return this;
        }

        public Builder setNeedLoginResult(boolean needLoginResult) {
            this.needLoginResult = needLoginResult;
            return this;
        }

        public SocialHelper build() {
            return new SocialHelper(this);
        }
    }
}
