// Stand-in for the AMap navi SDK's overview button: a plain text button the app's layout can inflate.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class OverviewButtonView extends TextView {
    public OverviewButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
