/*
 * At inflation it takes the first EditText child out and wraps it in a horizontal row with a clear
 * button and an eye button. It puts that row back at the EditText's old index and adds a one-pixel
 * divider right after it. A watcher on the EditText calls updateState after every change, then
 * forwards the event to the caller's watcher. The setters change only views that already exist, so
 * calls made before onFinishInflate keep just the stored flags.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row around one EditText (its child in the layout) that adds, when enabled, a clear button, an
 * eye button showing or hiding a password, and a divider line below. A related view (usually the
 * confirm button) is enabled only while the text is not empty.
 */
public class MultiEditTextLayout extends LinearLayout {

    private EditText editText;
    private LinearLayout row;
    private ImageView clearView;
    private ImageView eyeView;
    private View divider;
    private View relationView;
    private TextWatcher textWatcher;
    private boolean clearEnable;
    private boolean eyeEnable;
    /**
     * Stays false until the eye is tapped or setPwdShow(true) is called. setEyeEnable relies on
     * this to hide the text at first.
     */
    private boolean pwdShow;

    public MultiEditTextLayout(Context context) {
        this(context, null);
    }

    public MultiEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first EditText found is wrapped. If there is none, no row, buttons or divider
        // are made, and the setters that touch them do nothing.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                editText = (EditText) getChildAt(i);
                break;
            }
        }
        if (editText == null) {
            return;
        }
        // The index is read before removal, so the row takes the EditText's exact place among the
        // other children.
        int index = indexOfChild(editText);
        removeView(editText);
        row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        int size = (int) (24 * getResources().getDisplayMetrics().density);
        clearView = new ImageView(getContext());
        clearView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        clearView.setContentDescription("clear");
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        row.addView(clearView, new LayoutParams(size, size));

        eyeView = new ImageView(getContext());
        eyeView.setContentDescription("show password");
        eyeView.setVisibility(GONE);
        eyeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPwdShow(!pwdShow);
            }
        });
        row.addView(eyeView, new LayoutParams(size, size));
        addView(row, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        divider = new View(getContext());
        divider.setBackgroundColor(Color.LTGRAY);
        divider.setVisibility(GONE);
        // At index + 1 the divider sits directly below the row; it stays hidden until
        // setDividerEnable(true).
        addView(divider, index + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // State is updated before the caller's afterTextChanged runs, so that callback
                // already sees the clear button and related view matching the new text.
                updateState();
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
        // Brings the related view and the clear button in line with any text the EditText already
        // holds.
        updateState();
    }

    private void updateState() {
        // Missing or empty text counts as empty: the clear button hides and the related view is
        // disabled.
        boolean empty = editText == null || editText.getText().length() == 0;
        if (clearView != null) {
            clearView.setVisibility(clearEnable && !empty ? VISIBLE : GONE);
        }
        if (relationView != null) {
            relationView.setEnabled(!empty);
        }
    }

    /** The view enabled only while the text is not empty. */
    public void setRelationView(View view) {
        relationView = view;
        updateState();
    }

    /** Passes the text changes on to watcher too. */
    public void setTextWatcher(TextWatcher watcher) {
        // Only one watcher is held; a later call replaces it, and null stops forwarding.
        textWatcher = watcher;
    }

    public void setClearEnable(boolean enable) {
        clearEnable = enable;
        updateState();
    }

    public void setClearBackground(int resId) {
        if (clearView != null) {
            clearView.setImageResource(resId);
        }
    }

    /** Shows the eye button; the text is then hidden as a password until the eye shows it. */
    public void setEyeEnable(boolean enable) {
        eyeEnable = enable;
        if (eyeView != null) {
            eyeView.setVisibility(enable ? VISIBLE : GONE);
        }
        if (enable) {
            // Reapplies the current pwdShow, so enabling the eye first hides the text (pwdShow
            // starts false) rather than leaving it in clear.
            setPwdShow(pwdShow);
        }
    }

    public void setDividerEnable(boolean enable) {
        if (divider != null) {
            divider.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    /** True: the password is shown in clear; false: hidden. */
    public void setPwdShow(boolean show) {
        pwdShow = show;
        if (eyeView != null) {
            eyeView.setImageDrawable(new ColorDrawable(show ? Color.DKGRAY : Color.LTGRAY));
            eyeView.setSelected(show);
        }
        if (editText != null) {
            // The cursor end is saved and put back, clamped to the text length, so switching
            // visibility keeps the cursor in place. A value of -1 (no selection) is left
            // untouched.
            int selection = editText.getSelectionEnd();
            editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            if (selection >= 0) {
                editText.setSelection(Math.min(selection, editText.getText().length()));
            }
        }
    }

    public boolean isPwdShow() {
        return pwdShow;
    }

    public boolean isEyeEnable() {
        return eyeEnable;
    }
}
