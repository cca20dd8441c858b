/*
 * Hosts a DriveWayLinear by inflating a layout into this FrameLayout and exposing the found child
 * as a public field. hideView removes the whole container from layout.
 */
package com.zaldeto.android.amap.cluster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zaldeto.android.amap.R;

public class NewDriveWayLinear extends FrameLayout {
    public DriveWayLinear driveWayLinear;

    public NewDriveWayLinear(Context context) {
      // Passes null attributes so both constructors share one init path.
      this(context,null);
    }

    public NewDriveWayLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            addView(LayoutInflater.from(getContext()).inflate(R.layout.view_new_way_liner, null));
            driveWayLinear = findViewById(R.id.myDriveWayView);

        } catch (Throwable throwable){throwable.printStackTrace();}
    }

    public void hideView(){
        // GONE, unlike INVISIBLE, also frees the space this view took in its parent.
        setVisibility(GONE);
    }


}
