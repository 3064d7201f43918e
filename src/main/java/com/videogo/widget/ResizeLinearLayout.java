/*
 * Watches its own height in onSizeChanged and calls the listener when a change exceeds 100dp: a
 * drop counts as the keyboard appearing, a rise as it leaving. Only setShowing changes showing;
 * the size handler never touches it.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells when the soft keyboard shows or hides, judged by its height shrinking
 * or growing by more than 100dp.
 */
public class ResizeLinearLayout extends LinearLayout {

    public interface Listener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    /** The same callbacks under the name some screens use. */
    public interface OnResizeListener extends Listener {
    }

    private Listener listener;
    private boolean showing = false;

    public ResizeLinearLayout(Context context) {
        super(context);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout has an old height of zero and is not treated as a keyboard change.
        if (oldh == 0 || listener == null) {
            return;
        }
        // E.g. density 3 gives a threshold of 300 px, so a height change from 1800 to 1000 (800
        // px) reports the keyboard shown. Changes of 300 px or less report nothing.
        int threshold = (int) (100 * getResources().getDisplayMetrics().density);
        if (oldh - h > threshold) {
            listener.onKeyboardShown();
        } else if (h - oldh > threshold) {
            listener.onKeyboardHidden();
        }
    }
}
