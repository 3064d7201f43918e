/*
 * EditText that always carries a fixed input-type flag through the setInputType override. It also
 * moves the cursor to the end of the text whenever it gains focus or is enabled.
 */
package com.mivarex.ys.pub.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 新增禁用联想功能的EditText
 *
 */

public class UnionEditText extends AppCompatEditText {

    public UnionEditText(Context context) {
        super(context);
        applyNoSuggestionsInputType();
    }

    public UnionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyNoSuggestionsInputType();
    }

    public UnionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyNoSuggestionsInputType();
    }

    /**
     * This goes through the overridden setInputType, so the result carries both the no-suggestions
     * flag and the fixed flag.
     */
    private void applyNoSuggestionsInputType() {
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Putting the selection at the text length places the cursor after the last character.
            // For empty text that is position 0.
            setSelection(getText().length());
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void setInputType(int type) {
        // Each input type set on this view, from code or from the constructors, gets this flag
        // ORed in.
        super.setInputType(type | 0x80000);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The cursor is moved only after super.setEnabled has taken effect, and only when
        // enabling.
        if (enabled) {
            setSelection(getText().length());
        }
    }
}
