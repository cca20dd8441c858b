package com.zaldeto.android.center.social.entities;

/**
 * The result of a third-party login.
 */
public class ThirdInfoEntity {
    /**
     * Holds the WeChat result of a login.
     */
    private WXInfoEntity wxInfo;

    public ThirdInfoEntity(WXInfoEntity wxInfo) {
        this.wxInfo = wxInfo;
    }

    public WXInfoEntity getWxInfo() {
        return wxInfo;
    }
}
