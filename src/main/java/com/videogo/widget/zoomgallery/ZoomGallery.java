/*
 * A Gallery that lays pictures edge to edge and turns the framework's item-selected and single-tap
 * events into a position callback and a click callback. The outer listeners are only stored in
 * fields, and the bridge set in init and the onSingleTapUp override read those fields when an
 * event arrives, so listeners can be set or swapped at any time after construction. setFlingEnable
 * switches onFling between Gallery's own fling and a single key step.
 */
package com.videogo.widget.zoomgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.videogo.widget.sdk.AdapterView;

/**
 * The alarm picture pager of MessageImageActivity: a gallery of full-screen pictures, one at a
 * time. A fling moves one picture only while flinging is enabled (setFlingEnable); the settled
 * picture is reported to the OnSelectionListener, and a tap to the click listener.
 */
@SuppressWarnings("deprecation")
public class ZoomGallery extends Gallery {

    private boolean flingEnabled = true;
    private AdapterView.OnSelectionListener selectionListener;
    private OnClickListener clickListener;

    public ZoomGallery(Context context) {
        super(context);
        init();
    }

    public ZoomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSpacing(0);
        // Registered on Gallery itself. The public overload below takes another parameter type and
        // only stores the listener, so this bridge stays in place unless the inherited setter is
        // called directly.
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (selectionListener != null) {
                    selectionListener.onSelected(position);
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
    }

    public void setOnItemSelectedListener(AdapterView.OnSelectionListener listener) {
        selectionListener = listener;
    }

    /** A tap on the picture (the screen shows or hides its bars). */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // super is not called, so View's own click handling is never set; the listener runs only
        // from onSingleTapUp.
        clickListener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clickListener != null) {
            clickListener.onClick(this);
            // Returning true consumes the tap, so Gallery's own tap handling does not run.
            return true;
        }
        return super.onSingleTapUp(e);
    }

    public void setFlingEnable(boolean enable) {
        flingEnabled = enable;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // While flinging is disabled, a positive velocityX (finger moving right) steps to the
        // previous picture and anything else to the next; returning true keeps Gallery's fling
        // from running as well.
        if (!flingEnabled) {
            // one picture per swipe: move by a key step in the swipe's direction
            onKeyDown(velocityX > 0 ? android.view.KeyEvent.KEYCODE_DPAD_LEFT : android.view.KeyEvent.KEYCODE_DPAD_RIGHT, null);
            return true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
