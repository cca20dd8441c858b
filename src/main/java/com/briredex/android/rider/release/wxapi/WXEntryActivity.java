/*
 * Supplies the shared social helper held by SocialUtil to the WeChat entry handling it inherits
 * from WXHelperActivity, and adds nothing else.
 */
package com.briredex.android.rider.release.wxapi;

import com.zaldeto.android.center.social.SocialHelper;
import com.zaldeto.android.center.social.WXHelperActivity;
import com.zaldeto.android.center.util.SocialUtil;

public class WXEntryActivity extends WXHelperActivity {

    @Override
    protected SocialHelper getSocialHelper() {
        return SocialUtil.INSTANCE.socialHelper;
    }

}
