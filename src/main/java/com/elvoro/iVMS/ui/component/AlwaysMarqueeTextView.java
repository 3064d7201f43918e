/*
 * Every constructor sets the view to a single line with a marquee ellipsis that repeats without
 * end. The view also reports itself as focused, so the text scrolls without real focus.
 */
package com.elvoro.iVMS.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls (marquee) even when it does not have the focus, so long
 * Wi-Fi names, passwords and quality labels stay readable.
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        init();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat without end.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView only runs a marquee on a focused or selected view, so always answering true keeps
     * the text moving.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
