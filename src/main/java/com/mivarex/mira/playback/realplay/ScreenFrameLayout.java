/*
 * Adds no behaviour to FrameLayout. It gives the play-window frame its own type and keeps the
 * three standard constructors, for creation in code, XML inflation and a default style attribute.
 */
package com.mivarex.mira.playback.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame of one play window of a playback screen: the picture and what is shown over it. */
public class ScreenFrameLayout extends FrameLayout {

    public ScreenFrameLayout(Context context) {
        super(context);
    }

    public ScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
