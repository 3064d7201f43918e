/*
 * Draws a small battery icon: a stroked frame, a short vertical line on the right as the terminal,
 * and a colour-coded bitmap fill whose width follows a 0–100 percentage set through setPrecent.
 * Each constructor fixes the geometry fields from values passed through Utils.dip2px. initPaints
 * must run after borderWidth is set, because both paints use it as their stroke width. onMeasure
 * reports a fixed size built from the same geometry, and onDraw places every shape inside that
 * size.
 */
package com.videogo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.videogo.util.Utils;

import com.mivarex.mira.R;

public class BatteryView extends View {

    /**
     * 电池边框宽度
     */
    private float borderWidth;

    /**
     * 电池高度
     */
    private float batteryHeight;

    /**
     * 电池宽度
     */
    private float batteryWidth;

    /**
     * 电池头部到边框距离
     */
    private float headGap;

    /**
     * 电池头部高度
     */
    private float headHeight;

    /**
     * 电池电量百分比
     */
    private float percent;

    /**
     * 填充色画笔
     */
    private Paint fillPaint;

    /**
     * 边框色画笔
     */
    private Paint strokePaint;

    /**
     * All three constructors set the same defaults and none of them reads attrs, so XML attributes
     * never change the sizes.
     */
    public BatteryView(Context context) {
        super(context);
        this.borderWidth = Utils.dip2px(getContext(), 1.5f);
        this.batteryHeight = Utils.dip2px(getContext(), 11f);
        this.batteryWidth = Utils.dip2px(getContext(), 18f);
        this.headGap = Utils.dip2px(getContext(), 1f);
        this.headHeight = Utils.dip2px(getContext(), 6f);
        this.percent = 0.96f;
        initPaints();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.borderWidth = Utils.dip2px(getContext(), 1.5f);
        this.batteryHeight = Utils.dip2px(getContext(), 11f);
        this.batteryWidth = Utils.dip2px(getContext(), 18f);
        this.headGap = Utils.dip2px(getContext(), 1f);
        this.headHeight = Utils.dip2px(getContext(), 6f);
        this.percent = 0.96f;
        initPaints();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.borderWidth = Utils.dip2px(getContext(), 1.5f);
        this.batteryHeight = Utils.dip2px(getContext(), 11f);
        this.batteryWidth = Utils.dip2px(getContext(), 18f);
        this.headGap = Utils.dip2px(getContext(), 1f);
        this.headHeight = Utils.dip2px(getContext(), 6f);
        this.percent = 0.96f;
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(getContext().getResources().getColor(
                R.color.c13));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(borderWidth);
        strokePaint = new Paint();
        strokePaint.setColor(getContext().getResources().getColor(
                R.color.c13));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on the rectangle's edge, so the frame is shifted by half of
        // borderWidth to keep its outer edge between 0 and batteryWidth + borderWidth.
        super.onDraw(canvas);
        // 画电池边框
        canvas.drawRect(borderWidth / 2, borderWidth / 2, batteryWidth + borderWidth / 2, batteryHeight + borderWidth / 2, strokePaint);
        // 计算电池头部坐标
        float headStartY = (batteryHeight + borderWidth - headHeight) / 2;
        // The head is centred on the frame's outer height. With borderWidth 3, batteryHeight 22
        // and headHeight 12 px, it spans 6.5 to 18.5, centred on 12.5 = (22 + 3) / 2.
        float headEndY = headStartY + headHeight;
        // 画电池头部
        canvas.drawLine(batteryWidth + borderWidth + headGap, headStartY, batteryWidth + borderWidth + headGap, headEndY, fillPaint);
        // 画电量
        if (getScaleBitmap() != null) {
            // The fill starts at (borderWidth, borderWidth), inside the stroke. Nothing is drawn
            // when getScaleBitmap returns null, as it does at percent 0.
            canvas.drawBitmap(getScaleBitmap(), borderWidth, borderWidth, fillPaint);
        }
    }

    /**
     * 重写onMeasure
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The fixed size set below replaces the result of super.onMeasure, so the parent's measure
        // specs do not affect the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int minHeight = (int) (batteryHeight + borderWidth);
        // The width adds a second borderWidth and headGap to the frame's width so the head line
        // fits. For example, batteryWidth 36, borderWidth 3 and headGap 2 give 44 px, and the int
        // cast drops any fraction.
        int minWidth = (int) (batteryWidth + borderWidth + borderWidth + headGap);

        int heightMode = MeasureSpec.AT_MOST;
        int widthMode = MeasureSpec.AT_MOST;

        int heightSize = MeasureSpec.makeMeasureSpec(minHeight, heightMode);
        int widthSize = MeasureSpec.makeMeasureSpec(minWidth, widthMode);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 返回缩放后的bitmap
     */
    private Bitmap getScaleBitmap() {
        Bitmap bitmap;
        // Colour bands: red up to 20, yellow above 20 up to 30, green above 30.
        if (percent <= 20) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.battery_red_small);
        } else if (percent <= 30 && percent > 20) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.battery_yellow_small);
        } else {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.battery_green_small);
        }

        // Zero percent means no fill, so null is returned even though a bitmap was already
        // decoded.
        if (percent == 0) {
            return null;
        }

        float scaleY = (batteryHeight - borderWidth) / bitmap.getHeight();
        // The height is scaled to fit inside the frame. The width is the inner width times
        // percent/100: batteryWidth 36, borderWidth 3 and percent 50 give 16.5 px.
        float scaleX = (batteryWidth - borderWidth) * (percent / 100f) / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        // Each call decodes and scales a new bitmap from the resource.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * set battery percentage
     *
     * @param percent 0 to 100; other values are ignored
     */
    public void setPrecent(float percent) {
        if (percent > 100 || percent < 0) {
            return;
        }
        this.percent = percent;
        // Measured size does not depend on percent, so only a redraw shows the new fill.
        invalidate();
    }
}
