/*
 * onDraw recomputes the square through getFramingRect and paints the dimmed border, corner marks
 * and scan line. It then schedules a redraw of only the square 20 ms later, so the line keeps
 * moving for as long as the view is drawn. lineOffset is the only state carried from one frame to
 * the next.
 */
package com.zijunlin.Zxing.Demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan window drawn over the camera preview of the QR screens: the preview outside a centred
 * square is dimmed, the square gets corner marks and a moving scan line.
 */
public class ViewfinderView extends View {
    /**
     * Black at alpha 0x60, so the preview shows through the dimming.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int lineOffset;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The scan square: 60% of the smaller side, centred. */
    public Rect getFramingRect() {
        // A 1080x1920 view gives side 648, left 216 and top 636. The same Rect is overwritten on
        // every call, so callers must not keep it.
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = getFramingRect();
        // Before layout the size is 0 and the square is empty. Returning here also schedules no
        // next frame, so the animation waits for an invalidate such as drawViewfinder.
        if (r.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        // Four bands surround the square: full width above and below it, and the two sides between
        // them.
        canvas.drawRect(0, 0, width, r.top, paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, width, r.bottom, paint);
        canvas.drawRect(0, r.bottom, width, height, paint);

        int corner = r.width() / 10;
        // A 648 px square gets corner marks 64 px long and 10 px thick; small squares still get
        // marks at least 2 px thick.
        int thick = Math.max(2, corner / 6);
        paint.setColor(Color.GREEN);
        canvas.drawRect(r.left, r.top, r.left + corner, r.top + thick, paint);
        canvas.drawRect(r.left, r.top, r.left + thick, r.top + corner, paint);
        canvas.drawRect(r.right - corner, r.top, r.right, r.top + thick, paint);
        canvas.drawRect(r.right - thick, r.top, r.right, r.top + corner, paint);
        canvas.drawRect(r.left, r.bottom - thick, r.left + corner, r.bottom, paint);
        canvas.drawRect(r.left, r.bottom - corner, r.left + thick, r.bottom, paint);
        canvas.drawRect(r.right - corner, r.bottom - thick, r.right, r.bottom, paint);
        canvas.drawRect(r.right - thick, r.bottom - corner, r.right, r.bottom, paint);

        // The line moves 5 px a frame and wraps at the square's height: for 648 it runs from 5 up
        // to 645, then 2.
        lineOffset = (lineOffset + 5) % Math.max(1, r.height());
        canvas.drawRect(r.left + thick, r.top + lineOffset, r.right - thick, r.top + lineOffset + thick, paint);
        // Only the square is invalidated, so the dimmed bands are not redrawn.
        postInvalidateDelayed(ANIMATION_DELAY, r.left, r.top, r.right, r.bottom);
    }

    /** Redraws the window (after the preview restarts). */
    public void drawViewfinder() {
        invalidate();
    }
}
