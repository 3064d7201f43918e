/*
 * Takes a gesture from the row's children in onInterceptTouchEvent once a move is mostly
 * horizontal and past the touch slop. From then on onTouchEvent moves the content with scrollTo,
 * kept between 0 and the last child's width, and on release snaps it open or shut. downX, downY
 * and dragging are shared by both handlers. openMenu and closeMenu always set the scroll and
 * menuOpen together, so the two stay in step.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that slides left to show the menu behind it (its last child). A horizontal drag
 * past half the menu's width opens the menu and reports onSwipe; a tap reports onClick; closeMenu
 * slides the row back.
 */
public class SwipeDragLayout extends FrameLayout {

    /** Listener of swipes and taps on the row. */
    public interface OnSwipeListener {
        void onSwipe();

        void onClick(SwipeDragLayout swipeLayout);
    }

    /**
     * May be null; openMenu and performClick check it before each call.
     */
    public OnSwipeListener swipeListener;

    private boolean swipeEnable = true;
    private boolean menuOpen;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Pixels a finger must move before it counts as a drag, already scaled for the screen by
     * ViewConfiguration.
     */
    private final int touchSlop;

    public SwipeDragLayout(Context context) {
        this(context, null);
    }

    public SwipeDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public OnSwipeListener getSwipeListener() {
        return swipeListener;
    }

    public void setSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        // Turning swipes off also snaps an open menu shut.
        if (!enable) {
            closeMenu();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * Width of the last child, the menu; 0 with fewer than two children or before layout, so such
     * a row can never open.
     */
    private int menuWidth() {
        if (getChildCount() < 2) {
            return 0;
        }
        View menu = getChildAt(getChildCount() - 1);
        return menu.getWidth();
    }

    public void openMenu() {
        // Always scrolls to the full menu width, but onSwipe is heard only on the change from
        // closed to open, so repeated calls report once.
        scrollTo(menuWidth(), 0);
        if (!menuOpen) {
            menuOpen = true;
            if (swipeListener != null) {
                swipeListener.onSwipe();
            }
        }
    }

    public void closeMenu() {
        scrollTo(0, 0);
        menuOpen = false;
    }

    /** Closes the menu; the rows call it with animate false (it always closes at once here). */
    public void closeMenu(boolean animate) {
        closeMenu();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            // With swipes off, children get every touch just as a plain FrameLayout gives them.
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start is recorded here as well because, once a child takes the down event,
                // onTouchEvent first sees the gesture at the intercepted move.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Steals only a move past the slop that is more horizontal than vertical; vertical
                // moves stay with the children and the scrolling list around the row.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (swipeEnable) {
                    // Positive when the finger moves left, the direction that uncovers the menu.
                    float dx = downX - ev.getX();
                    if (Math.abs(dx) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        // Measured from where the drag began: 0 when closed, the menu width when
                        // open. With a 200 px menu, a 70 px move left from closed gives 70, a 70
                        // px move right from open gives 130; the result always stays in 0..200.
                        int base = menuOpen ? menuWidth() : 0;
                        int x = (int) Math.max(0, Math.min(menuWidth(), base + dx));
                        scrollTo(x, 0);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Past half the width opens, anything else closes: with a 200 px menu a
                    // release at 120 opens and one at 100 closes. A row without a menu always
                    // closes.
                    if (getScrollX() > menuWidth() / 2 && menuWidth() > 0) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                } else {
                    // A release without a drag is a tap, even while the menu is open.
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture scrolls a closed row back to 0 and leaves an open row's
                // state as it is.
                if (!menuOpen) {
                    closeMenu();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean performClick() {
        // The listener's onClick runs after the normal click handling, whatever that returned.
        boolean handled = super.performClick();
        if (swipeListener != null) {
            swipeListener.onClick(this);
        }
        return handled;
    }
}
