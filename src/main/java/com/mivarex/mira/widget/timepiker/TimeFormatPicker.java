/*
 * A vertical LinearLayout that builds one clickable TextView for each entry of the fixed ITEMS
 * table, in table order, so child i always stands for ITEMS[i]. Every choice goes through select,
 * which records currentIndex, colours the rows (black for the chosen one, gray for the rest) and
 * notifies only when the choice came from a click. Row position and stored number are separate
 * keys: clicks and select work by position, while setCurrentItem and the static helpers look up
 * the stored number.
 */
package com.mivarex.mira.widget.timepiker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks the date display pattern of a device: one row per pattern, the chosen one highlighted. The
 * listener hears every change of choice.
 */
public class TimeFormatPicker extends LinearLayout {

    /** Called each time another pattern is chosen. */
    public interface OnTimeFormatChangeListener {
        void onTimeFormatChange(TimePaternData timePaternData);
    }

    /**
     * The stored numbers are 0, 1 and 2 in row order, yet lookups still compare getPatternInt()
     * instead of using the number as an index.
     */
    private static final TimePaternData[] ITEMS = {
            new TimePaternData(0, "YYYY-MM-DD"),
            new TimePaternData(1, "MM-DD-YYYY"),
            new TimePaternData(2, "DD-MM-YYYY"),
    };

    private OnTimeFormatChangeListener listener;
    private int currentIndex;

    public TimeFormatPicker(Context context) {
        this(context, null);
    }

    public TimeFormatPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < ITEMS.length; i++) {
            final int index = i;
            TextView row = new TextView(context);
            row.setText(ITEMS[i].getPatternStr());
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 24, 0, 24);
            // index is a per-row copy of i, so each click handler keeps its own row position.
            row.setOnClickListener(v -> select(index, true));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The first row starts out chosen without a listener call; no listener can be set yet at
        // this point anyway.
        select(0, false);
    }

    /** The patterns a device can use, in the order the picker shows them. */
    public static TimePaternData[] getItems() {
        // Returns a clone, so callers cannot reorder or replace entries of the shared table; the
        // entries themselves have only final fields.
        return ITEMS.clone();
    }

    /** The shown pattern for the number a device stores; the first pattern for an unknown number. */
    public static String getPatternText(int patternInt) {
        for (TimePaternData item : ITEMS) {
            if (item.getPatternInt() == patternInt) {
                return item.getPatternStr();
            }
        }
        // Example: getPatternText(7) returns the pattern of ITEMS[0].
        return ITEMS[0].getPatternStr();
    }

    /** Same as {@link #getPatternText(int)}. */
    public static String getFormatName(int patternInt) {
        return getPatternText(patternInt);
    }

    public void setOnTimeFormatChangeListener(OnTimeFormatChangeListener listener) {
        this.listener = listener;
    }

    /** Chooses the pattern with that stored number (not a row position); no listener call. */
    public void setCurrentItem(int patternInt) {
        // An unknown number matches no row and leaves the current choice as it was.
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i].getPatternInt() == patternInt) {
                select(i, false);
                return;
            }
        }
    }

    public TimePaternData getCurrentItem() {
        return ITEMS[currentIndex];
    }

    private void select(int index, boolean notify) {
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? Color.BLACK : Color.GRAY);
        }
        if (notify && listener != null) {
            // Every click notifies, including a click on the row that is already chosen.
            listener.onTimeFormatChange(ITEMS[index]);
        }
    }
}
