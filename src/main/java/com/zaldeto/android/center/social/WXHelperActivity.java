/*
 * Subclasses supply the SocialHelper that started the login; on a fresh start and on a reused
 * instance alike, the intent is forwarded and the activity finishes at once.
 */
package com.zaldeto.android.center.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * WeChat's entry activity: hands WeChat's answer to the helper and closes.
 */
public abstract class WXHelperActivity extends Activity {

    protected abstract SocialHelper getSocialHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent for any later reads.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        SocialHelper helper = getSocialHelper();
        if (helper != null) {
            helper.onWXIntent(intent);
        }
        // Finishes even when no helper is available, so the activity never stays on screen.
        finish();
    }
}
