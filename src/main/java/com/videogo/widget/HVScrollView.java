/*
 * Lets a single child larger than the frame be dragged in both directions. The measure overrides
 * give the child its natural size with no limit from the frame. onTouchEvent turns finger movement
 * into scrollTo calls, clamped so the child's edges never pass the frame's. lastX and lastY carry
 * the previous touch point from one event to the next.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A frame that scrolls its content both ways (the enlarged play window of a playback screen):
 * the content may be wider and taller than the frame, and a drag moves it within its bounds.
 */
public class HVScrollView extends FrameLayout {

    private float lastX;
    private float lastY;

    public HVScrollView(Context context) {
        super(context);
    }

    public HVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void measureChild(android.view.View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // UNSPECIFIED in both directions lets the child be wider and taller than the frame;
        // margins and used space are ignored.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(android.view.View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive dx, which raises scrollX, so the content
                // follows the finger.
                int dx = (int) (lastX - ev.getX());
                int dy = (int) (lastY - ev.getY());
                lastX = ev.getX();
                lastY = ev.getY();
                // Only the first child bounds the scroll. E.g. a child 1200 px wide in an 800 px
                // frame gives maxX 400, so scrollX 380 plus dx 50 is clamped to 400.
                int maxX = Math.max(0, getChildAt(0).getWidth() - getWidth());
                int maxY = Math.max(0, getChildAt(0).getHeight() - getHeight());
                scrollTo(Math.max(0, Math.min(maxX, getScrollX() + dx)), Math.max(0, Math.min(maxY, getScrollY() + dy)));
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
