/*
 * Draws one red vertical line down the middle of its own width, so it marks the time under the
 * screen centre when laid out centred over the time bar.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The fixed middle line over a playback time bar: it marks the time being played. */
public class RemoteFileTimePointer extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RemoteFileTimePointer(Context context) {
        this(context, null);
    }

    public RemoteFileTimePointer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoteFileTimePointer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.RED);
        // The stroke is 2 dp, converted with the screen density.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw, so the line stays centred after a resize.
        float x = getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), paint);
    }
}
