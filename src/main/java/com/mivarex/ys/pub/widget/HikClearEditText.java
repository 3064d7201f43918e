/*
 * EditText that shows a clear icon at its right edge while it is enabled and holds text. A tap
 * inside the icon's area empties the field. The class listens to its own text changes, and
 * afterTextChanged and setEnabled toggle the icon. On gaining focus or being enabled, the cursor
 * moves to the end. Every input type passes through the setInputType override, which ORs in a
 * fixed flag.
 */
package com.mivarex.ys.pub.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivarex.mira.R;

/**
 * 内部带删除图标的EditText
 */

@SuppressWarnings("AccessStaticViaInstance")
public class HikClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearIcon;
    private OnEditTextImeBackListener imeBackListener;

    public HikClearEditText(Context context) {
        this(context, null);
    }

    public HikClearEditText(Context context, AttributeSet attrs) {
        // The default style attribute editTextStyle gives the usual EditText look when none is
        // supplied.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public HikClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The 13dp right padding sits outside the icon, and onTouchEvent's hit test subtracts
        // getPaddingRight to find where the icon starts.
        setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources()
                .getDisplayMetrics()), 0);
        // Index 2 is the right compound drawable. One set in XML is reused, otherwise the bundled
        // clear icon is loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.hc_public_edit_clear_icon);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so these must be set
        // before the icon can appear.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            setSelection(getText().length());
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    public void setOnEditTextImeBackListener(OnEditTextImeBackListener listener) {
        imeBackListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && imeBackListener != null) {
            getText();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is currently shown, so taps are ignored while
        // it is hidden. Example: width 300, right padding 39 and icon width 48 give a clear zone
        // of 213 < x < 261.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearIcon
                        .getIntrinsicWidth())) &&
                        (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    // Emptying the text fires afterTextChanged, which hides the icon again.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right one.
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While disabled, typing or setText cannot bring the icon back.
        if (isEnabled()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        // The icon state is set before super.setEnabled, so a disabled field never shows the icon
        // even if it has text.
        if (enabled) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        super.setEnabled(enabled);

        if (enabled) {
            setSelection(getText().length());
        }
    }

    @Override
    public void setInputType(int type) {
        // The constructor's own setInputType call also passes through here, so callers cannot
        // remove this flag.
        super.setInputType(type | 0x80000);
    }

    public interface OnEditTextImeBackListener {

    }
}
