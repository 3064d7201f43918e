/*
 * Draws a row of count dots. The dot at selectedPosition is larger and uses the selected colour.
 * Colours, radii, count and the minimum gap come from the CustomIndicator styleable.
 * updateIndicators rebuilds the list of Indicator centres and radii, and onDraw only paints that
 * list, so every change to count or position has to go through updateIndicators. The layout keeps
 * a 2 px margin on every side.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import com.mivarex.mira.R;

/**
 * 指示器
 */
public class CustomIndicator extends View {

    private int count;

    private Paint normalPaint;

    private Paint selectedPaint;

    private int selectedPosition;

    private float minDistance;

    private float normalRadius;

    private float selectedRadius;

    private float stepDistance;

    private List<Indicator> indicators = new ArrayList<Indicator>();

    public CustomIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CustomIndicator);
        normalPaint = new Paint();
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(ta.getColor(
                R.styleable.CustomIndicator_normalColor,
                context.getResources().getColor(R.color.c4)));
        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(ta.getColor(
                R.styleable.CustomIndicator_selectedColor,
                context.getResources().getColor(R.color.c5)));
        normalRadius = ta.getDimension(
                R.styleable.CustomIndicator_normalRadius,
                Utils.dip2px(context, 5f));
        selectedRadius = ta.getDimension(
                R.styleable.CustomIndicator_selectedRadius,
                Utils.dip2px(context, 8f));
        count = ta.getInt(R.styleable.CustomIndicator_count, 2);
        // The default of 3 is returned unchanged as pixels and is not converted from dp.
        minDistance = ta.getDimension(
                R.styleable.CustomIndicator_minDistance, 3);
        // The centre-to-centre spacing leaves exactly minDistance between the selected dot and a
        // normal neighbour, and a wider gap between two normal dots. Example: normal radius 10,
        // selected radius 16 and minDistance 3 give a step of 29.
        stepDistance = minDistance + normalRadius + selectedRadius;
        ta.recycle();
        updateIndicators();
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is one selected-size diameter, plus one step for each further dot, plus the 4
        // px margin. With the example values and count 3, that is 32 + 58 + 4 = 94 wide and 36
        // high. The parent's specs are ignored.
        setMeasuredDimension((int) (selectedRadius * 2 + (normalRadius + selectedRadius + minDistance) * (count - 1)) + 4, (int) (selectedRadius * 2) + 4);
    }

    public void setPosition(int position) {
        selectedPosition = position;
        // Only the radii change, so a redraw is enough. A position outside 0..count-1 leaves every
        // dot at normal size.
        updateIndicators();
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        updateIndicators();
        // The measured width depends on count, so a layout pass is requested as well as the
        // rebuild.
        requestLayout();
    }

    private void updateIndicators() {
        indicators.clear();
        for (int i = 0; i < count; i++) {
            Indicator indicator = new Indicator();
            if (selectedPosition == i) {
                indicator.radius = selectedRadius;
            } else {
                indicator.radius = normalRadius;
            }
            // All centres lie on one line at selectedRadius + 2 from the left and top, so a
            // selected dot at either end stays inside the view. With the example values, x = 18,
            // 47, 76.
            indicator.centerX = selectedRadius + i * stepDistance + 2;
            indicator.centerY = selectedRadius + 2;
            indicators.add(indicator);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < indicators.size(); i++) {
            Indicator indicator = indicators.get(i);
            // The paint is chosen by the same index test that chose the radius in
            // updateIndicators, so size and colour always agree.
            if (i == selectedPosition) {
                canvas.drawCircle(indicator.centerX, indicator.centerY, indicator.radius, selectedPaint);
            } else {
                canvas.drawCircle(indicator.centerX, indicator.centerY, indicator.radius, normalPaint);
            }
        }

    }

    /**
     * 指示器
     */

    public static class Indicator {
        /**
         * Geometry for one dot, worked out ahead of time in view pixels.
         */
        public float radius;
        public float centerX;
        public float centerY;
    }
}
