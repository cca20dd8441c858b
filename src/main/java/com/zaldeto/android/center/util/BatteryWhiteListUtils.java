package com.zaldeto.android.center.util;

import android.content.Context;
import android.os.PowerManager;

public class BatteryWhiteListUtils {

    /**
     * Whether this app is on the system's battery optimization white list.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isIgnoringBatteryOptimizations exists from API level 23. A missing PowerManager counts
        // as not on the list.
        return powerManager != null
                && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
