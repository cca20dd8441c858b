package com.zaldeto.android.center.social.entities;

/**
 * What WeChat's auth answer carries: the code the app hands on for the token exchange.
 */
public class WXInfoEntity {
    /**
     * Null until WeChat answers an auth with success.
     */
    private String code;

    public WXInfoEntity(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
