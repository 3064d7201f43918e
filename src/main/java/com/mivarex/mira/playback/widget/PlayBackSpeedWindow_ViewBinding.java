/*
 * Binds PlayBackSpeedWindow's wheel field and routes clicks on its close and confirm views to
 * target.onClick through debouncing listeners. unbind() clears the field and listeners and may be
 * called only once.
 */
package com.mivarex.mira.playback.widget;

import com.mivarex.mira.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.widget.loopview.LoopView;

import butterknife.internal.Utils;

public class PlayBackSpeedWindow_ViewBinding implements Unbinder {
    private PlayBackSpeedWindow target;

    private View closeView;
    private View confirmView;

    public PlayBackSpeedWindow_ViewBinding(final PlayBackSpeedWindow target, View source) {
        this.target = target;

        View view;
        // This lookup fails if the view is missing or is not a LoopView.
        target.mLoopView = Utils.findRequiredViewAsType(source, R.id.loop_min, "field 'mLoopView'", LoopView.class);
        view = Utils.findRequiredView(source, R.id.quality_close_btn, "method 'onClick'");
        closeView = view;
        // The debouncing listener ignores rapid repeat clicks.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.quality_confirm_btn, "method 'onClick'");
        confirmView = view;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * A second call throws IllegalStateException, since target is already null.
     */
    @Override
    public void unbind() {
        PlayBackSpeedWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoopView = null;

        closeView.setOnClickListener(null);
        closeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
