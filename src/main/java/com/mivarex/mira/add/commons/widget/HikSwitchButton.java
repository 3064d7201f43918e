/*
 * Every setter ends in setChecked(boolean), which changes the field, mirrors it in the View's
 * selected state and redraws. onDraw paints from that field alone. The view is clickable, so it
 * takes touches and runs any click listener, but nothing here changes checked on a click.
 */
package com.mivarex.mira.add.commons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch of the settings and add-device screens. A tap does not flip it: the screen
 * sets the state (setStatus / setChecked / setSwitchOn / setSwitchState) once the device has
 * accepted the change.
 */
public class HikSwitchButton extends View {
    /**
     * The track uses ON_COLOR when checked and OFF_COLOR otherwise; the thumb is always white.
     */
    private static final int ON_COLOR = 0xFF2E7CF6;
    private static final int OFF_COLOR = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so onDraw allocates nothing.
     */
    private final RectF bounds = new RectF();
    private boolean checked;

    public HikSwitchButton(Context context) {
        super(context);
        setClickable(true);
    }

    public HikSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public HikSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the same state again neither redraws nor touches the selected flag.
        if (this.checked != checked) {
            this.checked = checked;
            // The View's selected flag follows the switch, so selector drawables on this view see
            // the state.
            setSelected(checked);
            invalidate();
        }
    }

    /**
     * Sets the state; notify tells whether the change counts as a user toggle (animated). The
     * switch draws no animation and has no toggle listener, so both forms set the state alike.
     */
    public void setChecked(boolean checked, boolean notify) {
        setChecked(checked);
    }

    /** Same as setChecked(on, notify). */
    public void setSwitchOn(boolean on, boolean notify) {
        setChecked(on, notify);
    }

    public boolean getStatus() {
        return checked;
    }

    public void setStatus(boolean on) {
        setChecked(on);
    }

    public void setSwitchOn(boolean on) {
        setChecked(on);
    }

    public void setSwitchState(boolean on) {
        setChecked(on);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48x28 dp scaled by density; resolveSize keeps it unless the spec is
        // EXACTLY or a smaller AT_MOST, e.g. wrap_content at density 2.0 gives 96x56 px.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        bounds.set(0, 0, w, h);
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(bounds, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The thumb radius is half the height less 2 px, centred h/2 from the left when off and
        // from the right when on; e.g. w=96 and h=56 put it at x=28 off and x=68 on, with radius
        // 26.
        float r = h / 2 - 2;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
