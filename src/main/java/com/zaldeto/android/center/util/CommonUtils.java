/*
 * Package-manager helpers for this app and for other installed packages. The meta-data lookup
 * relies on BaseApplication.getInstance() to provide a usable context instead of taking one as a
 * parameter. A NameNotFoundException turns into null, "" or false rather than propagating.
 */
package com.zaldeto.android.center.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zaldeto.android.center.base.BaseApplication;

public class CommonUtils {

    /**
     * The application's meta-data value as stored (String, Integer, ...); callers cast it.
     * Null when the key is missing.
     */
    public static Object getMetaData(String key) {
        try {
            Context context = BaseApplication.getInstance();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest's application element declares no meta-data,
            // hence the extra check; a missing key also yields null from the Bundle.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersion(Context context) {
        try {
            // versionName can itself be null if the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // On Android 11 and later, packages not declared in the manifest's queries are hidden
            // from this call, so it reports false for them.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the launch activity of that package; does nothing if it has none.
     */
    public static void openOtherApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Needed because the context may not be an activity; starting an activity from a
            // non-activity context without NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
