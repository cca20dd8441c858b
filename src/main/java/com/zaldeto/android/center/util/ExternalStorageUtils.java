package com.zaldeto.android.center.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

public class ExternalStorageUtils {

    /**
     * All-files access exists from Android 11 (R); below it there is nothing to grant.
     */
    public static boolean isExternalStorageManager() {
        // Below Android 11 this reports true, so callers treat the grant as already held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        return Environment.isExternalStorageManager();
    }

    /**
     * Opens the all-files access settings screen for this package.
     */
    public static void requestExternalStorageManager(Activity activity) {
        // The data must be "package:" plus this package name so the screen opens on this app's own
        // entry.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
