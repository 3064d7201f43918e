/*
 * Maps a number for the tick state onto both the view's selected flag and its image. Every
 * constructor starts the view unticked, and setCheckBoxType is the one place where both change
 * together.
 */
package com.elvoro.iVMS.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivarex.mira.R;

/**
 * The tick shown on a row of a scan result or local device list: type 0 shows it ticked, type 1
 * unticked.
 */
public class ScanRusultCheckBox extends ImageView {

    private int checkBoxType = 1;

    public ScanRusultCheckBox(Context context) {
        super(context);
        setCheckBoxType(1);
    }

    public ScanRusultCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheckBoxType(1);
    }

    public ScanRusultCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCheckBoxType(1);
    }

    /** 0: ticked, 1: unticked. */
    public void setCheckBoxType(int type) {
        // Any value other than 0, not only 1, shows the unticked image and clears selected, while
        // getCheckBoxType still returns the value as it was given.
        checkBoxType = type;
        setSelected(type == 0);
        setImageResource(type == 0 ? R.drawable.scan_result_checked : R.drawable.scan_result_unchecked);
    }

    public int getCheckBoxType() {
        return checkBoxType;
    }
}
