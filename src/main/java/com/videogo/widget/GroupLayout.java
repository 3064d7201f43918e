/*
 * A LinearLayout that defaults to vertical. Instances built in code are always vertical, and
 * inflated ones stay vertical unless the XML sets android:orientation, which then wins.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical group of setting rows, shown or hidden as one block.
 */
public class GroupLayout extends LinearLayout {

    public GroupLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Checks the raw XML attribute, so only a missing orientation is replaced, not an explicit
        // horizontal one.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public GroupLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }
}
