/*
 * Turns one view's raw touch stream into taps, double taps, pinch zoom and panning. It tracks the
 * zoom as a scale plus the shown rectangle in unzoomed window pixels. onTouch dispatches each
 * action; a drag starts at most once through beginDrag and ends through endDrag, so onDrag and
 * onEnd come in pairs. A tap is posted with a delay on the touched view so that a second tap can
 * cancel it. Zoom maths needs the window size, which setViewSize or the first touch supplies.
 */
package com.videogo.widget;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The gestures on a play window: a tap ({@link #onSingleClick()}), a double tap
 * ({@link #onDoubleClick()}), a pinch that zooms the picture ({@link #onZoomChange(float, RectF, RectF)}
 * with the whole picture and the part now shown) and, while zoomed in, a drag that moves the shown
 * part ({@link #onDrag(int)} when it begins, {@link #onEnd(int)} when it ends). The owner says
 * whether zooming is allowed now ({@link #canZoom()}) and whether a drag may move the picture
 * ({@link #canDrag()}), tells the window size ({@link #setViewSize(int, int)}) and resets the zoom
 * ({@link #setScale(float)}).
 */
public abstract class CustomTouchListener implements View.OnTouchListener {

    /** Drag kinds given to onDrag(int) and onEnd(int). */
    public static final int DRAG_MOVE = 0;
    /**
     * A two-finger pinch; DRAG_MOVE is a one-finger pan.
     */
    public static final int DRAG_ZOOM = 1;

    /**
     * The pinch result is clamped to the range 1 to MAX_SCALE.
     */
    private static final float MAX_SCALE = 4f;
    private static final long DOUBLE_TAP_MS = 300;
    /**
     * How far, in pixels, a finger may travel from its down point and still count as a tap.
     */
    private static final float TAP_SLOP = 10f;

    private int viewWidth;
    private int viewHeight;
    /**
     * 1 means the shown rectangle is the whole window.
     */
    private float scale = 1f;
    /** The part of the picture shown, in window coordinates of the unzoomed picture. */
    private final RectF shown = new RectF();

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float startSpan;
    private float startScale;
    private boolean moved;
    /**
     * -1 means no drag is running; otherwise it holds DRAG_MOVE or DRAG_ZOOM.
     */
    private int dragType = -1;
    private long lastTapTime;
    /**
     * Posted after a first tap and removed again if a second tap comes in time.
     */
    private final Runnable singleTap = new Runnable() {
        @Override
        public void run() {
            onSingleClick();
        }
    };
    /**
     * The view the pending singleTap was posted on; null means no first tap is waiting.
     */
    private View tapView;

    /** True when the picture may be zoomed now. */
    public abstract boolean canZoom();

    /** True when a drag may move the zoomed picture. */
    public abstract boolean canDrag();

    /** A single tap. */
    public abstract void onSingleClick();

    /** A double tap. */
    public abstract void onDoubleClick();

    /** A drag of this kind began. */
    public abstract void onDrag(int type);

    /** A drag of this kind ended. */
    public abstract void onEnd(int type);

    /** The zoom changed: scale, the whole picture and the part of it now shown. */
    public abstract void onZoomChange(float scale, RectF whole, RectF part);

    /** The window is this size (the picture fills it when not zoomed). */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // Resets the zoom without calling onZoomChange.
        shown.set(0, 0, width, height);
        scale = 1f;
    }

    /** Sets the current zoom (1: not zoomed; the shown part is centred). */
    public void setScale(float scale) {
        // Values below 1 become 1. With a 1000x600 window and scale 2, w=500 and h=300, so shown
        // is (250,150,750,450).
        this.scale = Math.max(1f, scale);
        float w = viewWidth / this.scale;
        float h = viewHeight / this.scale;
        float cx = viewWidth / 2f;
        float cy = viewHeight / 2f;
        shown.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Takes the size from the view on the first touch when none was set or it was zero.
        if (viewWidth == 0 || viewHeight == 0) {
            setViewSize(v.getWidth(), v.getHeight());
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger can start a zoom, and beginDrag ignores it if a pan is
                // already running.
                if (event.getPointerCount() == 2 && canZoom()) {
                    startSpan = span(event);
                    startScale = scale;
                    beginDrag(DRAG_ZOOM);
                }
                // Any extra finger marks the gesture as moved, so the final up is never taken as a
                // tap.
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragType == DRAG_ZOOM && event.getPointerCount() >= 2 && startSpan > 0) {
                    // Scales by the change in finger span: startScale 1 with a span grown from 200
                    // to 300 gives 1.5, and a span grown to 1000 gives 5, clamped to 4.
                    float newScale = Math.max(1f, Math.min(MAX_SCALE, startScale * span(event) / startSpan));
                    // Zooms around the midpoint of the first two pointers.
                    zoomAround(newScale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                } else if (event.getPointerCount() == 1) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    // A pan starts only after the slop is passed: a down at (100,100) and a move
                    // to (106,108) is exactly 10 away, which is not more than 10, so it is still a
                    // tap.
                    if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > TAP_SLOP) {
                        moved = true;
                        if (scale > 1f && canDrag()) {
                            beginDrag(DRAG_MOVE);
                        }
                    }
                    if (dragType == DRAG_MOVE) {
                        // Deltas are divided by scale and negated, so the picture follows the
                        // finger: 40 px right at scale 2 moves shown 20 units left.
                        moveShown(-dx / scale, -dy / scale);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // An up after a drag only ends it. An up after moving without a drag (scale 1, or
                // canDrag false) gives no callback.
                if (dragType >= 0) {
                    endDrag();
                } else if (!moved) {
                    tap(v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragType >= 0) {
                    endDrag();
                }
                break;
            default:
                break;
        }
        // Consumes every event so the view keeps getting the rest of the gesture.
        return true;
    }

    private void tap(View v) {
        long now = eventTime();
        // A tap within 300 ms of a pending first tap is a double tap and cancels the single one:
        // taps at 1000 and 1200 ms give onDoubleClick only.
        if (tapView != null && now - lastTapTime < DOUBLE_TAP_MS) {
            tapView.removeCallbacks(singleTap);
            tapView = null;
            lastTapTime = 0;
            onDoubleClick();
            return;
        }
        lastTapTime = now;
        tapView = v;
        // The single tap fires after 300 ms unless a second tap removes it.
        v.postDelayed(singleTap, DOUBLE_TAP_MS);
    }

    private static long eventTime() {
        // uptimeMillis is the clock postDelayed uses, so both timings agree.
        return android.os.SystemClock.uptimeMillis();
    }

    private void beginDrag(int type) {
        // Ignoring a nested begin keeps exactly one onEnd for each onDrag.
        if (dragType >= 0) {
            return;
        }
        dragType = type;
        onDrag(type);
    }

    private void endDrag() {
        // dragType is reset before onEnd, so the callback already sees no drag running.
        int type = dragType;
        dragType = -1;
        onEnd(type);
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private void zoomAround(float newScale, float focusX, float focusY) {
        // the picture point under the focus stays under it
        float px = shown.left + focusX / scale;
        float py = shown.top + focusY / scale;
        scale = newScale;
        float w = viewWidth / scale;
        float h = viewHeight / scale;
        float left = px - focusX / scale;
        float top = py - focusY / scale;
        shown.set(left, top, left + w, top + h);
        // Zooming around an edge focus can push the rectangle outside, so it is pulled back.
        keepInside();
        // Copies are passed, so the owner cannot alter the internal rectangle.
        onZoomChange(scale, new RectF(0, 0, viewWidth, viewHeight), new RectF(shown));
    }

    private void moveShown(float dx, float dy) {
        shown.offset(dx, dy);
        keepInside();
        onZoomChange(scale, new RectF(0, 0, viewWidth, viewHeight), new RectF(shown));
    }

    private void keepInside() {
        float dx = 0;
        float dy = 0;
        // The shown size never exceeds the window because scale is at least 1, so one shift per
        // axis is enough: left -30 gives dx 30.
        if (shown.left < 0) {
            dx = -shown.left;
        } else if (shown.right > viewWidth) {
            dx = viewWidth - shown.right;
        }
        if (shown.top < 0) {
            dy = -shown.top;
        } else if (shown.bottom > viewHeight) {
            dy = viewHeight - shown.bottom;
        }
        shown.offset(dx, dy);
    }
}
