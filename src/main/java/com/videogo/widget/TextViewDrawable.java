/*
 * Adds no behaviour to TextView; the constructors only pass through, and the two-argument one is
 * what layout inflation calls, so the class can be named in XML.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text line with its icon (a compound drawable set in the layout), such as a reason in the
 * list of why a connection failed.
 */
public class TextViewDrawable extends TextView {

    public TextViewDrawable(Context context) {
        super(context);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
