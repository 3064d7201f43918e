/*
 * A SeekBar held to levels 0 to MAX_LEVEL that splits user input into two callbacks.
 * onProgressChanged passes a level on only when fromUser is true, and onStopTrackingTouch reports
 * getProgress() once when the drag ends. Either listener field may be null, and then its event is
 * dropped. The level name is kept apart in levelText and copied into the content description;
 * nothing ties it to the progress, so a caller that changes the level must also set its name.
 */
package com.mivarex.mira.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The detection sensitivity slider: a level from 0 to 6, with the level's name shown as its
 * description. While the thumb moves the sliding listener hears each level; when it is let go the
 * other listener hears the chosen level. Setting the level from code calls neither.
 */
public class CustomProgressBar extends SeekBar {

    /** Hears the level the user leaves the thumb at. */
    public interface OnGetSensityNumListener {
        void onSensitivityChanged(int sensitivity);
    }

    /** Hears each level the thumb passes while the user drags it. */
    public interface OnSlideSensitityNumListener {
        void onSensitivitySliding(int sensitivity);
    }

    public static final int MAX_LEVEL = 6;

    private OnGetSensityNumListener onGetSensityNumListener;
    private OnSlideSensitityNumListener onSlideSensitityNumListener;
    private String levelText = "";

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX_LEVEL);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check is what keeps setSensitityNum silent, since a setProgress
                // call from code arrives here with fromUser false.
                if (fromUser && onSlideSensitityNumListener != null) {
                    onSlideSensitityNumListener.onSensitivitySliding(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onGetSensityNumListener != null) {
                    // Reads getProgress() on release rather than a tracked value, so a touch that
                    // leaves the thumb where it was still reports the current level.
                    onGetSensityNumListener.onSensitivityChanged(getProgress());
                }
            }
        });
    }

    public void setOnGetSensityNumListener(OnGetSensityNumListener listener) {
        this.onGetSensityNumListener = listener;
    }

    public void setmOnSlideSensitityNumListener(OnSlideSensitityNumListener listener) {
        this.onSlideSensitityNumListener = listener;
    }

    /** Shows the name of the current level (low, middle, high). */
    public void setmSensitityLevelStr(String text) {
        // Null becomes the empty string, so getSensitityLevelStr never returns null and the
        // description is never null.
        levelText = text == null ? "" : text;
        setContentDescription(levelText);
    }

    public String getSensitityLevelStr() {
        return levelText;
    }

    /** Moves the thumb to a level (clamped to 0..6). */
    public void setSensitityNum(int level) {
        // Example: level 9 is set as 6 and -2 as 0.
        setProgress(Math.max(0, Math.min(MAX_LEVEL, level)));
    }
}
