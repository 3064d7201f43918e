/*
 * State is the item list, the selected index and a fixed row height. The touch handler changes
 * selected, onDraw paints the five rows around it, and the listener hears the index at each finger
 * lift. Every write of selected passes through clamp, so it stays inside the list whenever items
 * exist.
 */
package com.videogo.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemSelectedListener;

/**
 * A wheel picker: the items stand one under the other, the middle one is the chosen one (drawn
 * larger and darker), and a drag turns the wheel item by item. When the drag ends the listener
 * hears the index of the chosen item.
 */
public class LoopView extends View {

    /** Items shown above and below the chosen one. */
    private static final int SIDE_ITEMS = 2;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<String>();
    private ItemSelectedListener listener;
    private int selected;
    private float itemHeight;
    private float downY;
    private int downSelected;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text sizes use scaledDensity so they follow the user's font scale; the row height, 36
        // dp, uses density.
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextSize(18 * scaled);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextSize(15 * scaled);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = 36 * context.getResources().getDisplayMetrics().density;
    }

    public void setItems(List<String> list) {
        // Copies the entries into its own list; null leaves the wheel empty.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Clamps an earlier position to the new size: setInitPosition(5) followed by setItems with
        // 3 items selects index 2.
        selected = clamp(selected);
        invalidate();
    }

    public void setInitPosition(int position) {
        selected = clamp(position);
        invalidate();
    }

    public void setListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The chosen item's index. */
    public int getSelectedItem() {
        return selected;
    }

    private int clamp(int position) {
        // With no items only negatives are cut, so a position set before the items arrive survives
        // until setItems clamps it.
        if (items.isEmpty()) {
            return Math.max(0, position);
        }
        return Math.max(0, Math.min(items.size() - 1, position));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * (2 * SIDE_ITEMS + 1)), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int offset = -SIDE_ITEMS; offset <= SIDE_ITEMS; offset++) {
            int index = selected + offset;
            // Rows past either end stay blank; the list does not wrap round.
            if (index < 0 || index >= items.size()) {
                continue;
            }
            Paint paint = offset == 0 ? centerPaint : outerPaint;
            // Subtracting half of descent plus ascent centres the glyphs on the row's middle
            // instead of resting them on the baseline.
            float y = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Counts from the total distance since the down, rounded to whole rows, so the
                // choice follows the finger. With 72 px rows, a 100 px drag up is 1.39 rows, which
                // rounds to 1, so the next item is chosen.
                int steps = Math.round((downY - event.getY()) / itemHeight);
                int position = clamp(downSelected + steps);
                if (position != selected) {
                    selected = position;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release within a quarter row of the down is a tap, and the row under the
                // finger becomes the chosen one. With a 360 px view and 72 px rows, a tap at y 300
                // is 120 px below the middle, 1.67 rows, which rounds to 2, so selection moves two
                // items on.
                if (Math.abs(event.getY() - downY) < itemHeight / 4) {
                    // a tap on an item above or below the middle picks it
                    int tapped = clamp(selected + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                    selected = tapped;
                    invalidate();
                }
                // Reported on every lift, even when the index did not change, but never for an
                // empty wheel.
                if (listener != null && !items.isEmpty()) {
                    listener.onItemSelected(selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
