package com.veldavia.world.saxplayer.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The VideoView of the player and the floating player layouts.
 */
public class VodView extends VideoView {

    /**
     * Inflation from a layout file calls this two-argument constructor.
     */
    public VodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
