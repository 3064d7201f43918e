/*
 * A button that shows a rounded progress bar behind its label while progress runs, and restores
 * its normal look at completion. init reads label text, colours, corner radius, margin and range
 * from attributes. It keeps the original background so it can be put back later. setProgress
 * switches text and background to the progress versions and invalidates. onDraw then paints the
 * filled bar before the label. Reaching maxProgress, through setProgress or completeProgress,
 * resets text, background and the progressing flag.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.mivarex.mira.R;

public class ProgressButton extends AppCompatButton {
    private String normalText;
    private String progressText;
    private float cornerRadius = 0;
    private float progressMargin = 0;
    private int maxProgress = 100;
    private int minProgress = 0;
    private int progress;
    private GradientDrawable progressBackground;
    private GradientDrawable progressDrawable;
    private Drawable normalBackground;
    /**
     * True between a setProgress below max and reaching max; onDraw paints the bar only while it
     * is set.
     */
    public boolean progressing;
    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        progressBackground = new GradientDrawable();
        progressDrawable = new GradientDrawable();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressButton);
        try {
            normalText = a.getString(R.styleable.ProgressButton_normalText);
            progressText = a.getString(R.styleable.ProgressButton_progressText);
            cornerRadius = a.getDimension(
                    R.styleable.ProgressButton_cornerRadius,
                    cornerRadius);
            progressMargin = a.getDimension(R.styleable.ProgressButton_progressMargin,
                    progressMargin);
            cornerRadius = a.getDimension(
                    R.styleable.ProgressButton_cornerRadius, cornerRadius);
            a.getColor(
                    R.styleable.ProgressButton_buttonColor, Color.RED);
            int progressBackColor = a.getColor(
                    R.styleable.ProgressButton_progressBackColor, Color.GRAY);
            progressBackground.setColor(progressBackColor);
            int progressColor = a.getColor(
                    R.styleable.ProgressButton_progressColor, Color.RED);
            progressDrawable.setColor(progressColor);
            progress = a.getInteger(R.styleable.ProgressButton_progress,
                    progress);
            minProgress = a.getInteger(R.styleable.ProgressButton_minProgress,
                    minProgress);
            maxProgress = a.getInteger(R.styleable.ProgressButton_maxProgress,
                    maxProgress);
        } finally {
            a.recycle();
        }
        progressBackground.setCornerRadius(cornerRadius);
        // The inner bar's radius is reduced by the margin so its curve follows the outer shape:
        // radius 10 and margin 2 give 8.
        progressDrawable.setCornerRadius(cornerRadius - progressMargin);

        // Saved before any progress background replaces it, so completion can restore the original
        // look.
        normalBackground = getBackground();
        setBackgroundDrawable(normalBackground);
        progressing = false;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Empty label attributes fall back to the current text on first draw or progress update, and progressText
        // then falls back to normalText.
        if (normalText == null || "".equals(normalText.trim())) {
            normalText = getText().toString();
        }
        if (progressText == null || "".equals(progressText.trim())) {
            progressText = normalText;
        }

        // Progress outside min..max draws no bar, yet progressing stays true and the progress
        // background remains.
        if (progress >= minProgress && progress <= maxProgress && progressing) {
            // The bar width is the fraction of the range times the view width: min 0, max 100,
            // progress 40 and width 500 give right = 200. The bar is then inset by the margin on
            // every side.
            float right = getMeasuredWidth() * ((progress-minProgress)/(float)(maxProgress-minProgress));
            // The width is never less than two corner radii, so a small progress still draws a
            // complete rounded shape.
            if (right < cornerRadius * 2) {
                right = cornerRadius * 2;
            }
            progressDrawable.setBounds((int) progressMargin, (int) progressMargin,
                    (int) (right - progressMargin), getMeasuredHeight() - (int) progressMargin);
            // Drawn before super.onDraw, so the label text is painted over the bar.
            progressDrawable.draw(canvas);
            if (progress == maxProgress) {
                setText(normalText);
                setBackgroundDrawable(normalBackground);
                progressing = false;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 当进度达到最大值时,自动恢复正常效果
     * @param progressdata 当前进度
     */
    public void setProgress(int progressdata) {
        progressing = true;
        progress = progressdata;
        if (normalText == null || "".equals(normalText.trim())) {
            normalText = getText().toString();
        }
        if (progressText == null || "".equals(progressText.trim())) {
            progressText = normalText;
        }
        // Reaching max restores the normal text and background at once and clears progressing, so
        // onDraw draws no bar for it.
        if (progress == maxProgress) {
            setText(normalText);
            setBackgroundDrawable(normalBackground);
            progressing = false;
        } else {
            setText(progressText);
            setBackgroundDrawable(progressBackground);
        }
        invalidate();
    }

    /** 设置进度最大值
     * @param max
     */
    public void setMaxProgress(int max){
        // Does not redraw; the new bound applies at the next setProgress or draw. The same holds
        // for setMinProgress.
        this.maxProgress = max;
    }
    /**
     * 设置进度最小值
     * @param min
     */
    public void setMinProgress(int min){
        this.minProgress = min;
    }

    /**
     * Jumps straight to maxProgress, restoring the normal label and background.
     */
    public final void completeProgress(){
        setProgress(maxProgress);
    }
}
