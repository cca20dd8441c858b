/*
 * A LinearLayout that only adds the two-argument constructor that XML inflation calls.
 */
package com.zaldeto.android.amap.cluster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The drive-way row that view_new_way_liner inflates.
 */
public class DriveWayLinear extends LinearLayout {

    public DriveWayLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
