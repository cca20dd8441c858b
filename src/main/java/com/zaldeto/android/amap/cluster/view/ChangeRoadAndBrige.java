/*
 * Builds a compound view with two button groups by inflating a layout into this FrameLayout. Each
 * group is a RelativeLayout holding an image and a text. The children found in the layout are
 * exposed as public fields for callers to set up.
 */
package com.zaldeto.android.amap.cluster.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.android.amap.R;

public class ChangeRoadAndBrige extends FrameLayout {

    public RelativeLayout upDownBridgeButton;
    public ImageView upDownBridgeImg;
    public TextView upDownBridgeText;

    public RelativeLayout changeRoadButton;
    public ImageView changeRoadImg;
    public TextView changeRoadText;

    public ChangeRoadAndBrige(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Any failure while inflating or looking up views is printed and swallowed, so some fields
        // may stay null and callers should check them.
        try {
            // Inflating with a null parent and then adding the view means the layout root's
            // attributes are not applied against this FrameLayout.
            addView(LayoutInflater.from(getContext()).inflate(R.layout.view_road_and_brige, null));

            upDownBridgeButton = findViewById(R.id.rl_up_down_bridge);
            upDownBridgeImg = findViewById(R.id.img_up_down_bridge);
            upDownBridgeText = findViewById(R.id.tv_up_down_bridge);

            changeRoadButton = findViewById(R.id.rl_change_road);
            changeRoadImg = findViewById(R.id.img_change_road);
            changeRoadText = findViewById(R.id.tv_change_road);
        } catch (Throwable throwable){throwable.printStackTrace();}

    }
}
