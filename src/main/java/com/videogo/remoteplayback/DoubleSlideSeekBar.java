/*
 * Draws a horizontal time track with two draggable thumbs that mark a start and an end value
 * between minValue and maxValue. The ruler and the time marker treat each value unit as one second
 * after startTime. onMeasure sizes the track and places the thumbs from startValue and endValue.
 * onTouchEvent moves a thumb in pixels, and notifyRangeChanged turns thumb pixels back into values
 * and reports them to the OnRangeListener. onDraw paints the background, the FillBlocks, shading
 * outside the thumbs, a border, optional ruler ticks with HH:mm labels, the current-time marker
 * and the thumb bitmaps. valueToRatio and pixelToValue are the inverse mappings these steps share.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.mivarex.mira.R;

/**
 * 双滑块拖动条
 */
public class DoubleSlideSeekBar extends View {

    // 轨道长度
    private int trackWidth = 400;
    // 上标尺刻度和文字的颜色
    private int ruleColor = 0xff0000ff;
    // 下标尺背景颜色
    private int bgColor = 0xff0000ff;
    // 时间颜色
    private int timeColor = 0xffff0000;
    // 轨道左边间距
    private int leftPadding = 0;
    // 轨道右边间距
    private int rightPadding = 0;
    
    /**
     * Both start from field defaults, because initializers run before the constructor sets the
     * padding (leftPadding 0, trackWidth 400). onMeasure recomputes them from the measured width.
     */
    private int leftX = leftPadding; // 作为轨道起点坐标
    private int rightX = trackWidth + leftPadding; // 作为轨道终点坐标
    // 轨道结束时间
    private int maxValue = 130;
    // 轨道起始时间
    private int minValue = 0;
    // 判定为时间为错误时间的时间间隔(仅针对回看范围的判断处理)
    private int minGap = 10;
    // 标尺刻度的时间间隔
    private int tickInterval = 10;
    // 标尺字体大小
    private int ruleTextSize = 30;
    // 标尺是否显示
    private boolean hasRule;

    /**
     * Value ranges painted over the track. setFillBlockList stores the caller's list itself, so
     * later changes to that list appear on the next redraw, and a null list draws no blocks.
     */
    private List<FillBlock> fillBlocks = new ArrayList<DoubleSlideSeekBar.FillBlock>();

    /**
     * Wall-clock milliseconds that value 0 stands for in the ruler labels and the time marker.
     * drawRuleTicks truncates it to whole seconds.
     */
    private Long startTime = 0L;
    private int lineHeight; // 轨道高度
    private int thumbHeight; // 滑块高度
    private int thumbWidth; // 滑块宽度
    private Paint rulePaint;
    private Paint borderPaint;
    private boolean leftDragging;
    private boolean rightDragging;
    private Bitmap leftBitmap; // 左滑块bitmap
    private Bitmap rightBitmap; // 右滑块bitmap
    /**
     * Inner edges of the thumbs, in pixels. The left bitmap is drawn ending at leftThumbX and the
     * right bitmap starting at rightThumbX, so the selection lies between them.
     */
    private int leftThumbX;
    private int rightThumbX;
    private Paint bitmapPaint; // bitmap画笔
    private Paint timePaint;
    private OnRangeListener rangeListener;
    private Paint bgPaint;
    /**
     * Zero means no time marker is drawn.
     */
    private Long currentTime = 0L;
    /**
     * Set on each draw and used by onTouchEvent for hit testing, so touches before the first draw
     * are tested against 0.
     */
    private float centerY;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes, then scales both thumb images to thumbWidth by thumbHeight. If
     * those attributes are absent the left image's own size is used.
     */
    public DoubleSlideSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.DoubleSlideSeekBar, defStyleAttr, 0
        );
        int n = a.getIndexCount();
        // Only attributes set in XML appear in this index list. Unset ones keep their field
        // initializers, so maxValue stays 130 when bigValue is absent.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            if (attr == R.styleable.DoubleSlideSeekBar_lineHeight) {
                lineHeight = (int) a.getDimension(attr, dpToPx(getContext(), 10));

            } else if (attr == R.styleable.DoubleSlideSeekBar_imageLow) {
                leftBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));

            } else if (attr == R.styleable.DoubleSlideSeekBar_imageBig) {
                rightBitmap = BitmapFactory.decodeResource(getResources(), a.getResourceId(attr, 0));

            } else if (attr == R.styleable.DoubleSlideSeekBar_imageheight) {
                thumbHeight = (int) a.getDimension(attr, dpToPx(getContext(), 20));

            } else if (attr == R.styleable.DoubleSlideSeekBar_imagewidth) {
                thumbWidth = (int) a.getDimension(attr, dpToPx(getContext(), 20));

            } else if (attr == R.styleable.DoubleSlideSeekBar_hasRule) {
                hasRule = a.getBoolean(attr, false);

            } else if (attr == R.styleable.DoubleSlideSeekBar_ruleTextColor) {
                ruleColor = a.getColor(attr, 0xff0000ff);

            } else if (attr == R.styleable.DoubleSlideSeekBar_bgColor) {
                bgColor = a.getColor(attr, 0xff0000ff);

            } else if (attr == R.styleable.DoubleSlideSeekBar_equal) {
                tickInterval = a.getInt(attr, 10);

            } else if (attr == R.styleable.DoubleSlideSeekBar_ruleTextSize) {
                ruleTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                        getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.DoubleSlideSeekBar_bigValue) {
                maxValue = a.getInteger(attr, 100);

            } else if (attr == R.styleable.DoubleSlideSeekBar_smallValue) {
                minValue = a.getInteger(attr, 100);
            }
        }
        a.recycle();

        // Padding is fixed at 15dp on each side after parsing, replacing the initial 0.
        leftPadding = dpToPx(getContext(), 15);
        rightPadding = dpToPx(getContext(), 15);

        // The ruler starts at construction time until setStartTime is called.
        startTime = System.currentTimeMillis();

        if (leftBitmap == null) {
            leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_back_left);
        }
        if (rightBitmap == null) {
            rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_back_right);
        }

        // Holds the left image's original size. The right image is cut to this same width and
        // height before scaling.
        bitmapHeight = leftBitmap.getHeight();
        bitmapWidth = leftBitmap.getWidth();

        if (thumbWidth == 0) {
            thumbWidth = bitmapWidth;
        }
        if (thumbHeight == 0) {
            thumbHeight = bitmapHeight;
        }
        int newWidth = thumbWidth;
        int newHeight = thumbHeight;
        // A 40x60 source with a 20x30 thumb gives a scale of 0.5 both ways.
        float scaleWidth = ((float) newWidth) / bitmapWidth;
        float scaleHeight = ((float) newHeight) / bitmapHeight;
        // 从这里缩放
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        leftBitmap = Bitmap.createBitmap(leftBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        rightBitmap = Bitmap.createBitmap(rightBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        // From here on, bitmapWidth and bitmapHeight are the drawn thumb size, which onMeasure,
        // hit testing and drawing all use.
        bitmapHeight = leftBitmap.getHeight();
        bitmapWidth = leftBitmap.getWidth();
        // The thumbs start at the provisional track ends, matching startValue at minValue and
        // endValue at maxValue. onMeasure moves them once the real track is known.
        leftThumbX = leftX;
        rightThumbX = rightX;
        startValue = minValue;
        endValue = maxValue;
    }

    public void setFillBlockList(List<FillBlock> fillBlocks) {
        this.fillBlocks = fillBlocks;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int measureWidth;
        // In EXACTLY mode the view may grow past the spec to fit both paddings and two thumbs;
        // otherwise it takes the smaller of the spec and that minimum. At density 3, the 15dp
        // paddings are 45px each and a 60px thumb gives a minimum of 210, so an AT_MOST 1080
        // yields 210.
        if (widthMode == MeasureSpec.EXACTLY) {
            measureWidth = Math.max(widthSize, leftPadding + rightPadding + bitmapWidth * 2);
        } else {
            measureWidth = Math.min(widthSize, leftPadding + rightPadding + bitmapWidth * 2);
        }

        int oldTrackWidth = trackWidth;
        int oldLeftX = leftX;
        int oldRightX = rightX;

        // The track is inset half a thumb from each padding. A width of 1080 with 45px paddings
        // and a 60px thumb gives trackWidth 930, leftX 75 and rightX 1005.
        trackWidth = measureWidth - leftPadding - rightPadding - bitmapWidth;
        leftX = leftPadding + bitmapWidth / 2;
        rightX = trackWidth + leftX;

        // Thumbs are moved only when the geometry changes, so a repeat measure pass leaves them
        // alone. Because they are rebuilt from startValue and endValue, a resize keeps the
        // selected values.
        if (oldTrackWidth != trackWidth || oldLeftX != leftX || oldRightX != rightX) {
            leftThumbX = (int)(trackWidth * valueToRatio((int) startValue)) + leftX;
            rightThumbX = (int)(trackWidth * valueToRatio((int) endValue)) + leftX;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int padding = dpToPx(getContext(), 2);
        int measureHeight;
        // With an exact 100px spec, a 60px thumb and 6px padding, the height becomes max(100, 60)
        // + 12 = 112.
        if (heightMode == MeasureSpec.EXACTLY) {
            measureHeight = Math.max(heightSize, bitmapHeight) + padding * 2;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // In AT_MOST mode the height is capped by the given size.
            measureHeight = Math.min(heightSize, bitmapHeight) + padding * 2;
        } else {
            measureHeight = bitmapHeight + padding * 2;
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Maps a value onto 0..1 across minValue..maxValue; values outside that span give ratios below
     * 0 or above 1. With a range of 0..130, a value of 65 gives 0.5.
     */
    private double valueToRatio(float value) {
        return 1.0d * (value - minValue) / (maxValue - minValue);
    }
    
    /**
     * Selected range in value units. notifyRangeChanged writes it and onMeasure reads it to place
     * the thumbs.
     */
    private float startValue;
    private float endValue;
    private int bitmapHeight;
    private int bitmapWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        centerY = getHeight() / 2.0f;

        if (bgPaint == null) {
            bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        bgPaint.setAlpha(255);
        bgPaint.setColor(bgColor);

        // The rounded background reaches leftPadding beyond both track ends, with a 13px corner
        // radius.
        RectF rect = new RectF();
        rect.left = leftX - leftPadding;
        rect.top = centerY - lineHeight / 2.0f;
        rect.right = rightX + leftPadding;
        rect.bottom = centerY + lineHeight / 2.0f;
        canvas.drawRoundRect(rect, 13, 13, bgPaint);

        if (fillBlocks != null) {
            for (FillBlock block : fillBlocks) {
                // startRatio and endRatio pass through valueToRatio, so they are value units, not
                // 0..1 ratios. With range 0..130, trackWidth 930 and leftX 75, a block from 13 to
                // 65 spans x 168 to 540, and ends past the track are clamped.
                int startX = leftX + (int) ((rightX - leftX) * valueToRatio(block.startRatio));
                int endX = leftX + (int) ((rightX - leftX) * valueToRatio(block.endRatio));

                // A colorRes of 0 or less keeps the current paint color: bgColor for the first
                // block, or the previous block's color after that.
                if (block.colorRes > 0) {
                    bgPaint.setColor(getResources().getColor(block.colorRes));
                }
                if (startX < leftX) {
                    startX = leftX;
                }
                if (endX > rightX) {
                    endX = rightX;
                }

                canvas.drawRect(startX, centerY - lineHeight / 2.0f, endX, centerY + lineHeight / 2.0f, bgPaint);
            }
        }

        int color = 70;
        // 70 percent opaque black, giving alpha 70*255/100 = 178.
        bgPaint.setColor(Color.argb(color * 255 / 100, 0, 0, 0));

        // Shades the unselected track from leftX up to half a thumb width before leftThumbX. It is
        // skipped only when that point falls at or past the background's outer left edge.
        if ((leftThumbX - thumbWidth / 2) > (leftX - leftPadding)) {
            rect = new RectF();
            rect.left = leftX;
            rect.top = centerY - lineHeight / 2.0f;
            rect.right = leftThumbX - thumbWidth / 2.0f;
            rect.bottom = centerY + lineHeight / 2.0f;
            canvas.drawRect(rect, bgPaint);
        }
        if ((rightThumbX + thumbWidth / 2) < (rightX + leftPadding)) {
            rect = new RectF();
            rect.left = rightThumbX + thumbWidth / 2.0f;
            rect.top = centerY - lineHeight / 2.0f;
            rect.right = rightX;
            rect.bottom = centerY + lineHeight / 2.0f;
            canvas.drawRect(rect, bgPaint);
        }

        if (borderPaint == null) {
            borderPaint = new Paint();
        }

        int boderStrokeWidth = dpToPx(getContext(), 1);
        borderPaint.setStrokeWidth(boderStrokeWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(ruleColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Outlines only the track itself, in ruleColor with a 1dp stroke.
        rect = new RectF();
        rect.left = leftX;
        rect.top = centerY - lineHeight / 2.0f;
        rect.right = leftX + trackWidth;
        rect.bottom = centerY + lineHeight / 2.0f;
        canvas.drawRect(rect, borderPaint);

        drawRuleTicks(canvas);

        if (currentTime != 0) {
            if (timePaint == null) {
                timePaint = new Paint();
            }
            timePaint.setColor(timeColor);
            timePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            int width = dpToPx(getContext(), 1);
            // Treats the elapsed time as seconds in value units. With trackWidth 930 and maxValue
            // 130, a time 65s after startTime lands at 75 + 930*65000/130000 = 540. The marker is
            // drawn only when it lies strictly between the thumbs.
            int timeX = (int) (leftX + trackWidth * (currentTime - startTime) / (maxValue * 1000f));

            if (timeX > leftThumbX && timeX < rightThumbX) {
                canvas.drawRect(timeX, centerY - lineHeight / 2,
                        timeX + width, centerY + lineHeight / 2,
                        timePaint);
            }
        }
        if (bitmapPaint == null) {
            bitmapPaint = new Paint();
        }

        // 将bitmap画出
        canvas.drawBitmap(leftBitmap, leftThumbX - bitmapWidth, centerY - lineHeight / 2, bitmapPaint);
        // Both bitmap tops line up with the track's top edge, so a thumb taller than the track
        // extends below it.
        canvas.drawBitmap(rightBitmap, rightThumbX, centerY - lineHeight / 2, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float ex = event.getX();
        float ey = event.getY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // 通过按下点判断拖动的是哪个滑块
                boolean fitY = Math.abs(ey - centerY) < bitmapHeight / 2;
                // The touch hits a thumb when it is within 1.5 thumb widths of that bitmap's
                // centre and within half a thumb height of centerY.
                boolean leftFitX = Math.abs(ex - (leftThumbX - bitmapWidth / 2)) < bitmapWidth * 1.5;

                boolean rightFitX = Math.abs(ex - (rightThumbX + bitmapWidth / 2)) < bitmapWidth * 1.5;
                // The left thumb is checked first, so where the two zones overlap the left thumb
                // is dragged.
                if (fitY && leftFitX) {
                    leftDragging = true;
                } else if (fitY && rightFitX) {
                    rightDragging = true;
                 }
                break;
            case MotionEvent.ACTION_MOVE:
                if (leftDragging) {
                    // 判断是否超出右滑块,超出后不作处理
                    if (ex <= rightThumbX && ex >= leftX - bitmapWidth / 2 && (rightThumbX - ex >= (minGap * trackWidth / (maxValue - minValue)))) {
                        // A move is accepted only when the finger is left of the right thumb, no
                        // more than half a thumb left of leftX, and at least minGap values away in
                        // pixels. With minGap 10, trackWidth 930 and range 130, that gap is
                        // 9300/130 = 71px. Positions left of leftX clamp to leftX.
                        leftThumbX = (int) ex;
                        if (leftThumbX < leftX) {
                            leftThumbX = leftX;
                        }
                        // 刷新view
                        postInvalidate();
                        // Reports the new range after every accepted move, while postInvalidate
                        // schedules the redraw.
                        notifyRangeChanged();
                    }
                } else if (rightDragging) {
                    // 判断是否超出左滑块,超出后不作处理
                    if (ex >= leftThumbX && ex <= rightX + bitmapWidth / 2 && (ex - leftThumbX >= (minGap * trackWidth / (maxValue - minValue)))) {
                        // Mirrors the left-thumb rules: it must stay right of the left thumb, at
                        // least the same minimum gap away, and clamp at rightX.
                        rightThumbX = (int) ex;
                        if (rightThumbX > rightX) {
                            rightThumbX = rightX;
                        }
                        // 刷新view
                        postInvalidate();
                        notifyRangeChanged();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                rightDragging = false;
                leftDragging = false;
                break;
            default:
                break;
        }
        // Returns true for every event, so the view keeps receiving MOVE and UP after the initial
        // DOWN.
        return true;
    }

    private void notifyRangeChanged() {
        // Converts thumb pixels back to values. With leftX 75, trackWidth 930 and range 0..130, a
        // thumb at 540 gives 465*130/930 = 65.
        startValue = pixelToValue(leftThumbX);
        endValue = pixelToValue(rightThumbX);
        if (rangeListener != null) {
            rangeListener.onRangeChanged(startValue, endValue);
        }
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        // Also notifies the listener with values recomputed from the unchanged thumbs, then
        // redraws so the ruler and the marker shift.
        this.startTime = startTime;
        notifyRangeChanged();
        postInvalidate();
    }

    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
        postInvalidate();
    }

    private float pixelToValue(float pixel) {
        // This is the inverse of the valueToRatio placement used in onMeasure.
        return (pixel - leftX) * (maxValue - minValue) / trackWidth + minValue;
    }

    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 15dp at density 2.75 is 41.25 + 0.5, which truncates to 41.
        return (int) (dp * scale + 0.5f);
    }

    private void drawRuleTicks(Canvas canvas) {
        if (!hasRule) {
            return;
        }

        if (rulePaint == null) {
            rulePaint = new Paint();
        }

        int width = 1;
        rulePaint.setStrokeWidth(width);

        rulePaint.setTextSize(ruleTextSize);

        rulePaint.setTextAlign(Paint.Align.CENTER);

        rulePaint.setAntiAlias(true);

        // Truncates startTime to whole seconds and writes it back to the field, then finds the
        // step to the next multiple of 10 seconds. At second 37 the floor is 30, so step = 40 - 37
        // = 3; at an exact multiple the step is 10.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.set(Calendar.MILLISECOND, 0);
        startTime = calendar.getTime().getTime();
        calendar.set(Calendar.SECOND, (calendar.get(Calendar.SECOND) / 10) * 10);
        int step = (int) ((calendar.getTime().getTime() + 10 * 1000 - startTime) / 1000);

        int DIALER_SCALE_LINE_HEIGHT = 5;
        int dp5 = dpToPx(getContext(), DIALER_SCALE_LINE_HEIGHT);
        int dp10 = dpToPx(getContext(), 10);
        int dp1 = dpToPx(getContext(), 1);
        
        float topStart = centerY - dpToPx(getContext(), 9);
        rulePaint.setColor(ruleColor);

        // The first tick sits step values after minValue, and later ticks follow every
        // tickInterval values. With step 3 and tickInterval 10 the ticks fall at 3, 13, 23, and so
        // on.
        for (int i = minValue + step; i <= maxValue; i += step) {
            // With trackWidth 930, range 130 and leftX 75, tick 13 is drawn at 75 + 93 = 168.
            float currentX = (float)leftX + (float)trackWidth * i * 1.0f / (maxValue - minValue);
            calendar.setTimeInMillis(startTime);
            // 长的刻度
            if ((calendar.get(Calendar.SECOND) + i) % 60 == 0) {
                canvas.drawRect(currentX - dp1 / 2.0f, topStart - dp10 / 2.0f, currentX + dp1 / 2.0f, topStart + dp10 / 2.0f, rulePaint);
                if (i != maxValue) {
                    String text = new SimpleDateFormat("HH:mm").format(startTime + i * 1000);
                    canvas.drawText(text, currentX, (int) (topStart + ruleTextSize * 1.5), rulePaint);
                }
            } else {//短的刻度线
                canvas.drawRect(currentX - dp1 / 2.0f, topStart - dp5 / 2.0f, currentX + dp1 / 2.0f, topStart + dp5 / 2.0f, rulePaint);
            }

            // After the first aligned tick, spacing switches to tickInterval.
            step = tickInterval;
        }
    }

    public void setOnRangeListener(OnRangeListener rangeListener) {
        this.rangeListener = rangeListener;
    }

    /**
     * Receives the selected range in value units after each accepted drag and after setStartTime.
     */
    public interface OnRangeListener {
        void onRangeChanged(float startValue, float endValue);
    }

    /**
     * A colored range on the track. startRatio and endRatio are value units, and colorRes is a
     * color resource id, with 0 or less meaning the current paint color is kept.
     */
    public static class FillBlock {
        public float startRatio;
        public float endRatio;
        public int colorRes;
    }
}
