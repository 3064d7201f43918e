/*
 * The one- and two-argument constructors chain into the three-argument one. The empty button
 * drawable and centred gravity therefore apply however the view is built or inflated.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

/**
 * A text (or background-only) button that toggles checked on each click, without a check box
 * mark: title bar "Edit / Cancel" and "more" buttons. Listeners get the change through
 * setOnCheckedChangeListener; the checked state shows through the background's state list.
 */
public class CheckTextButton extends CompoundButton {

    public CheckTextButton(Context context) {
        this(context, null);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With no button drawable only text and background show, while CompoundButton still flips
        // checked on each click.
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }
}
