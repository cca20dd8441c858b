/*
 * Adds the app version under key version to the given map in place, overwriting any earlier value;
 * a map that is not a HashMap makes the cast throw.
 */
package com.zaldeto.android.center.http;

import com.zaldeto.android.center.base.BaseApplication;
import com.zaldeto.android.center.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {
    public static HashMap<String, Object> commonParams(Map<String, Object> params) {
        params.put("version", CommonUtils.getVersion(BaseApplication.getInstance()));
        return (HashMap<String, Object>) params;
    }

}
