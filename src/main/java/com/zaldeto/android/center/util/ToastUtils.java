/*
 * Static shortcuts that show a Toasty toast in one of four styles (warning, info, success, error).
 * They always use the application context from BaseApplication, so callers need no Context and no
 * activity is held. Each style has overloads taking text or a string resource ID, with or without
 * a duration. The resource overloads resolve the ID with getString before handing text to Toasty,
 * so an unknown ID throws Resources.NotFoundException before anything shows.
 */
package com.zaldeto.android.center.util;

import androidx.annotation.StringRes;

import com.zaldeto.android.center.base.BaseApplication;
import com.zaldeto.android.center.view.toast.Toasty;

public class ToastUtils {
    //提示
    public static void warning(CharSequence message) {
        // Each toast is created and shown in one step; no reference is kept, so it cannot be
        // cancelled from here.
        Toasty.warning(BaseApplication.getInstance().getApplicationContext(), message).show();
    }

    public static void warning(@StringRes int resId) {
        // The ID must name a string resource; it is resolved in the application's current
        // configuration.
        Toasty.warning(BaseApplication.getInstance().getApplicationContext(), BaseApplication.getInstance().getApplicationContext().getString(resId)).show();
    }

    //信息
    public static void info(CharSequence message) {
        Toasty.info(BaseApplication.getInstance().getApplicationContext(), message).show();
    }

    public static void info(@StringRes int resId) {
        Toasty.info(BaseApplication.getInstance().getApplicationContext(), BaseApplication.getInstance().getApplicationContext().getString(resId)).show();
    }

    //成功
    public static void success(CharSequence message) {
        Toasty.success(BaseApplication.getInstance().getApplicationContext(), message).show();
    }

    public static void success(@StringRes int resId) {
        Toasty.success(BaseApplication.getInstance().getApplicationContext(), BaseApplication.getInstance().getApplicationContext().getString(resId)).show();
    }

    //错误
    public static void error(CharSequence message) {
        Toasty.error(BaseApplication.getInstance().getApplicationContext(), message).show();
    }

    public static void error(@StringRes int resId) {
        Toasty.error(BaseApplication.getInstance().getApplicationContext(), BaseApplication.getInstance().getApplicationContext().getString(resId)).show();
    }

    //提示
    public static void warning(CharSequence message, int duration) {
        // duration is passed to Toasty unchanged; its meaning is whatever Toasty gives it.
        Toasty.warning(BaseApplication.getInstance().getApplicationContext(), message, duration).show();
    }

    public static void warning(@StringRes int resId, int duration) {
        Toasty.warning(BaseApplication.getInstance().getApplicationContext(), BaseApplication.getInstance().getApplicationContext().getString(resId), duration).show();
    }

    //信息
    public static void info(CharSequence message, int duration) {
        Toasty.info(BaseApplication.getInstance().getApplicationContext(), message, duration).show();
    }

    public static void info(@StringRes int resId, int duration) {
        Toasty.info(BaseApplication.getInstance().getApplicationContext(), BaseApplication.getInstance().getApplicationContext().getString(resId), duration).show();
    }

    //成功
    public static void success(CharSequence message, int duration) {
        Toasty.success(BaseApplication.getInstance().getApplicationContext(), message, duration).show();
    }

    public static void success(@StringRes int resId, int duration) {
        Toasty.success(BaseApplication.getInstance().getApplicationContext(), BaseApplication.getInstance().getApplicationContext().getString(resId), duration).show();
    }

    //错误
    public static void error(CharSequence message, int duration) {
        Toasty.error(BaseApplication.getInstance().getApplicationContext(), message, duration).show();
    }

    public static void error(@StringRes int resId, int duration) {
        // Like the other duration overloads: the resource is resolved first, then the text and
        // duration are passed to Toasty's error style.
        Toasty.error(BaseApplication.getInstance().getApplicationContext(), BaseApplication.getInstance().getApplicationContext().getString(resId), duration).show();
    }
}
