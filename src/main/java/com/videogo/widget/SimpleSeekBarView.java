/*
 * Wraps a SeekBar whose progress 0..9 stands for speed 1..10. Every value leaving the view has MIN
 * added, and every value entering is clamped and has MIN subtracted. The move listener hears only
 * drags by the user, and the change listener hears the final value when the touch ends. setSpeed
 * calls neither listener.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A seek bar with a status label above it, choosing a whole number (the "speed", e.g. a chime's
 * ring time in seconds) from 1 to the maximum. The change listener hears the value when the
 * user lets go, the move listener while dragging.
 */
public class SimpleSeekBarView extends LinearLayout {

    public interface OnSpeedChangeListener {
        void onSpeedChanged(int speed);
    }

    public interface OnSpeedMoveListener {
        void onSpeedMoved(int speed);
    }

    private static final int MIN = 1;
    private static final int MAX = 10;

    private final TextView statusText;
    private final SeekBar seekBar;
    private OnSpeedChangeListener changeListener;
    private OnSpeedMoveListener moveListener;

    public SimpleSeekBarView(Context context) {
        this(context, null);
    }

    public SimpleSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        statusText = new TextView(context);
        seekBar = new SeekBar(context);
        // A max of 9 gives ten steps, so progress 0 maps to 1 and 9 maps to 10.
        seekBar.setMax(MAX - MIN);
        addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser filters out progress set through setSpeed.
                if (fromUser && moveListener != null) {
                    moveListener.onSpeedMoved(progress + MIN);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Reads the bar's progress when the finger lifts, so one drag gives one change
                // call however many moves it had.
                if (changeListener != null) {
                    changeListener.onSpeedChanged(bar.getProgress() + MIN);
                }
            }
        });
    }

    public int getSpeed() {
        return seekBar.getProgress() + MIN;
    }

    /** Values outside 1..10 are clamped. */
    public void setSpeed(int speed) {
        // E.g. setSpeed(15) clamps to 10 and sets progress 9, while setSpeed(0) sets progress 0,
        // which reads back as 1.
        seekBar.setProgress(Math.max(MIN, Math.min(MAX, speed)) - MIN);
    }

    public void setStatusText(CharSequence text) {
        statusText.setText(text);
    }

    public void setOnSpeedChangListener(OnSpeedChangeListener listener) {
        changeListener = listener;
    }

    public void setOnSpeedMoveListener(OnSpeedMoveListener listener) {
        moveListener = listener;
    }
}
