/*
 * Follows one user scroll session with three flags: userScrolling from the first touch until rest,
 * touching while a finger is down, and lastScrollX for the rest check. Lifting the finger posts
 * restCheck, which polls the scroll offset every REST_CHECK_DELAY ms until two polls match, so a
 * fling after the drag still belongs to the session. onScrollChanged forwards offsets only during
 * the session.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller that carries a playback time bar (RemoteFileTimeBar). The user drags it
 * to pick a time: the listener hears when a drag begins ({@link TimeScrollListener#onDragStart()}), each scroll position while
 * the user moves it ({@link TimeScrollListener#onScroll(int)}) and when the bar has come to rest after the drag or fling
 * ({@link TimeScrollListener#onRest()}). Scrolls made by code (smoothScrollTo while playing) are not reported. While
 * disabled (no recordings on the bar) it ignores touches.
 */
public class TimeBarHorizontalScrollView extends HorizontalScrollView {

    /** Listener of the user's scrolls of the time bar. */
    public interface TimeScrollListener {
        /** The bar moved to this scroll offset under the user's hand (or its fling). */
        void onScroll(int scrollX);

        /** A drag of the bar began. */
        void onDragStart();

        /** The drag (and any fling after it) ended: the bar rests. */
        void onRest();
    }

    /** How often the rest check looks whether the bar still moves. */
    private static final int REST_CHECK_DELAY = 100;

    private TimeScrollListener listener;
    private boolean enable = true;
    /** True from the user's touch until the bar rests again. */
    private boolean userScrolling;
    private boolean touching;
    private int lastScrollX = -1;

    private final Runnable restCheck = new Runnable() {
        @Override
        public void run() {
            // A finger went down again after this check was posted; its next lift posts a fresh
            // one.
            if (touching) {
                return;
            }
            // The first poll after a lift compares with -1 and only stores the offset. Example:
            // polls seeing 350, then 420, then 420 end the session on the third, about 300 ms
            // after the lift; with no fling it ends on the second.
            if (getScrollX() == lastScrollX) {
                finishUserScroll();
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, REST_CHECK_DELAY);
            }
        }
    };

    public TimeBarHorizontalScrollView(Context context) {
        super(context);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTimeScrollBarScrollListener(TimeScrollListener listener) {
        this.listener = listener;
    }

    /** Lets the user drag the bar (true) or not (false: touches are ignored). */
    public void setEnable(boolean enable) {
        this.enable = enable;
        // Turning the bar off mid-session drops the pending check and clears both flags, so no
        // onRest is heard for that session.
        if (!enable && userScrolling) {
            removeCallbacks(restCheck);
            touching = false;
            userScrolling = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled: it never intercepts, so the bar's own views still get their touches.
        if (!enable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // A touch during a fling stops the pending check; the session goes on, so
                // onDragStart is not heard a second time.
                removeCallbacks(restCheck);
                if (!userScrolling) {
                    userScrolling = true;
                    if (listener != null) {
                        listener.onDragStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                lastScrollX = -1;
                // Removing first leaves a single pending check, even after both an up and a
                // cancel.
                removeCallbacks(restCheck);
                postDelayed(restCheck, REST_CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called on every scroll change, but reported only inside a user session.
        if (userScrolling && listener != null) {
            listener.onScroll(l);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Otherwise a pending check would run on a detached view.
        removeCallbacks(restCheck);
        super.onDetachedFromWindow();
    }

    private void finishUserScroll() {
        if (!userScrolling) {
            return;
        }
        userScrolling = false;
        if (listener != null) {
            listener.onRest();
        }
    }
}
