package com.zaldeto.android.center.social.entities;

import android.os.Bundle;

/**
 * What a share sends: a type (for WeChat, the scene) and its params.
 */
public class ShareEntity {
    /**
     * WXSocial.share reads these keys from params; a missing key gives null.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_URL = "url";

    /**
     * For WeChat this becomes the request's scene.
     */
    private int type;
    private Bundle params;

    public ShareEntity(int type, Bundle params) {
        this.type = type;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public Bundle getParams() {
        return params;
    }
}
