/*
 * Wraps the navigation library's OverviewButtonView by inflating it from a layout into this
 * FrameLayout and handing it out through getOverviewButton.
 */
package com.zaldeto.android.amap.cluster.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zaldeto.android.amap.R;

public class OverviewButtonView extends FrameLayout {
    private com.amap.api.navi.view.OverviewButtonView overviewButtonView;

    public OverviewButtonView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Errors during inflation are printed and swallowed, leaving the inner button null.
        try {
            addView(LayoutInflater.from(getContext()).inflate(R.layout.view_overview_button, null));
            overviewButtonView = findViewById(R.id.overviewButtonView);
        } catch (Throwable throwable){throwable.printStackTrace();}
    }

    /**
     * Returns null if init failed or the layout has no view with that id.
     */
    public com.amap.api.navi.view.OverviewButtonView getOverviewButton() {
        return overviewButtonView;
    }

}
