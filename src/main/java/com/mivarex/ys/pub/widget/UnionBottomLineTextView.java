/*
 * TextView that draws its text underlined. Each constructor turns on the underline paint flag, and
 * setUnderLineEnable switches it on or off at runtime.
 */
package com.mivarex.ys.pub.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带有下划线的TextView
 *
 */

public class UnionBottomLineTextView extends AppCompatTextView {

    public UnionBottomLineTextView(Context context) {
        super(context);
        getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces every paint flag, which wipes the anti-alias set just before. It is
        // therefore set again on the next line.
        getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        getPaint().setAntiAlias(true);
    }

    public UnionBottomLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setAntiAlias(true);//抗锯齿
        getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        getPaint().setAntiAlias(true);
    }

    public UnionBottomLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getPaint().setAntiAlias(true);//抗锯齿
        getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        getPaint().setAntiAlias(true);
    }

    public void setUnderLineEnable(boolean isUnderLine) {
        if (isUnderLine) {
            getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            // Clearing all flags also turns off anti-aliasing, and nothing here turns it back on.
            getPaint().setFlags(0);
        }
        invalidate();
    }
}
