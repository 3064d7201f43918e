/*
 * An immutable pair of the device's stored pattern number and its display text. toString returns
 * the text, so the object can be shown wherever its string form is used.
 */
package com.mivarex.mira.widget.timepiker;

import java.io.Serializable;

/**
 * One date display pattern a device can use: the number the device stores (patternInt) and the
 * pattern as shown (patternStr). Serializable so it can travel back as an Intent extra.
 */
public class TimePaternData implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private final int patternInt;
    private final String patternStr;

    public TimePaternData(int patternInt, String patternStr) {
        this.patternInt = patternInt;
        this.patternStr = patternStr;
    }

    public int getPatternInt() {
        return patternInt;
    }

    public String getPatternStr() {
        return patternStr;
    }

    @Override
    public String toString() {
        return patternStr;
    }
}
