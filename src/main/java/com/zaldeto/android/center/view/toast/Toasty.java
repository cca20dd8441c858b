/*
 * Builds toasts whose kind shows only by colour. Each of warning, info, success and error has a
 * pair of methods: the short one adds Toast.LENGTH_SHORT, and both reach one builder with that
 * kind's colour. The builder makes a rounded, padded TextView with white text, sized from display
 * density, and sets it as the toast's view. Every method returns the toast without showing it, so
 * the caller must call show().
 */
package com.zaldeto.android.center.view.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts whose kind is shown by the background colour of a text view built in code.
 */
public class Toasty {

    /**
     * Public so callers can compare a toast's background colour with the kind it was built for.
     */
    public static final int WARNING_COLOR = Color.parseColor("#FFA900");
    public static final int INFO_COLOR = Color.parseColor("#3F51B5");
    public static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    public static final int ERROR_COLOR = Color.parseColor("#D50000");

    public static Toast warning(Context context, CharSequence message) {
        return warning(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return custom(context, message, WARNING_COLOR, duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, INFO_COLOR, duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, SUCCESS_COLOR, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, ERROR_COLOR, duration);
    }

    private static Toast custom(Context context, CharSequence message, int color, int duration) {
        // Converts dp to pixels. At density 2.0 the corner radius is 48 px and the padding is 48
        // px across by 24 px down.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        // The size is in sp, the unit TextView.setTextSize(float) assumes.
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        // The cast truncates. At density 1.33 the vertical padding is 15 px, from 15.96.
        int padH = (int) (24 * density);
        int padV = (int) (12 * density);
        textView.setPadding(padH, padV, padH, padV);
        textView.setBackground(background);

        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(duration);
        return toast;
    }
}
