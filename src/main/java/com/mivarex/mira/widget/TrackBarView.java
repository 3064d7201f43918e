/*
 * A SeekBar held to 0..MAX_SITE that reports only when the thumb is released, through
 * onStopTrackingTouch, and does nothing while the thumb is dragged. setCurrentSite and
 * getCurrentSite are thin wrappers over the SeekBar progress. The listener is a single replaceable
 * field and may be null.
 */
package com.mivarex.mira.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A track bar for a level from 0 to 100 (a doorbell volume, a sensitivity). The listener hears the
 * level the user leaves the thumb at; setting the level from code does not call it.
 */
public class TrackBarView extends SeekBar {

    /** Called with the level the user chose when the thumb is let go. */
    public interface OnGetSiteClickListener {
        void onSiteSelected(int site);
    }

    public static final int MAX_SITE = 100;

    private OnGetSiteClickListener listener;

    public TrackBarView(Context context) {
        this(context, null);
    }

    public TrackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX_SITE);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    // getProgress() is read on release, so a touch that leaves the thumb in place
                    // also reports the unchanged level.
                    listener.onSiteSelected(getProgress());
                }
            }
        });
    }

    public void setOnGetSiteClickListener(OnGetSiteClickListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to a level (clamped to 0..100). */
    public void setCurrentSite(int site) {
        // Example: 150 is set as 100 and -5 as 0. Since only a release fires the listener, this
        // call never reaches it.
        setProgress(Math.max(0, Math.min(MAX_SITE, site)));
    }

    public int getCurrentSite() {
        return getProgress();
    }
}
