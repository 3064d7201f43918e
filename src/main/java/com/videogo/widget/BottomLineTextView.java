/*
 * Every constructor turns on the underline flag of the text paint, and setUnderLineEnable later
 * toggles only that bit. The same view can therefore show or hide its underline at run time.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view drawn with an underline, used for link-like actions.
 */
public class BottomLineTextView extends AppCompatTextView {

    public BottomLineTextView(Context context) {
        super(context);
        underline();
    }

    public BottomLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        underline();
    }

    public BottomLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        underline();
    }

    private void underline() {
        // ORs into the existing flags, so paint flags the TextView already set stay; anti-aliasing
        // is forced on as well.
        getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /** Draws the underline (true) or not (false), e.g. while the action is not available. */
    public void setUnderLineEnable(boolean enable) {
        if (enable) {
            underline();
        } else {
            // Clears only the underline bit; anti-aliasing stays on.
            getPaint().setFlags(getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        // Changing paint flags does not redraw by itself, so the view is invalidated.
        invalidate();
    }
}
