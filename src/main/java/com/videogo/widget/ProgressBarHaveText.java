/*
 * A horizontal ProgressBar, max 100 by default, that rewrites its percentage label on every
 * setProgress and draws that label centred over the bar in onDraw.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar with its percentage written in its middle (the picture download on the push
 * notice screen).
 */
public class ProgressBarHaveText extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private String text = "0%";

    public ProgressBarHaveText(Context context) {
        this(context, null);
    }

    public ProgressBarHaveText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ProgressBarHaveText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        // 12sp converted to pixels through scaledDensity, so the label follows the user's font
        // size setting.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        setMax(100);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // An integer percent of the current max, truncated: max 200 and progress 50 give "25%". A
        // max of zero gives "0%".
        text = (getMax() > 0 ? progress * 100 / getMax() : 0) + "%";
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // x centres the text width. The baseline at (height + text height) / 2 centres the glyph
        // box vertically, e.g. a height of 20 and a text height of 10 give baseline 15.
        canvas.drawText(text, (getWidth() - bounds.width()) / 2f, (getHeight() + bounds.height()) / 2f, textPaint);
    }
}
