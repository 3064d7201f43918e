/*
 * Connects PlayBackQualityHcWindow's annotated fields and click handler to the inflated layout;
 * ButterKnife.bind finds this class by its name. The constructor looks up each required view and
 * sets the target's fields. It routes clicks on clear, custom and close to target.onClick.
 * unbind() undoes all of this once.
 */
package com.mivarex.mira.playback.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvoro.iVMS.ui.component.AlwaysMarqueeTextView;

import unnamed.AppResources.PlaybackViewIds;
import unnamed.ViewFinder;

public class PlayBackQualityHcWindow_ViewBinding implements Unbinder {
    private PlayBackQualityHcWindow target;

    /**
     * These are kept only so unbind() can remove their listeners.
     */
    private View clearView;
    private View customView;
    private View closeView;

    /**
     * A required lookup fails if the id is missing from source. The quoted descriptions only name
     * the field or method in that failure message.
     */
    public PlayBackQualityHcWindow_ViewBinding(final PlayBackQualityHcWindow target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findRequiredView(source, PlaybackViewIds.quality_clear, "field 'mQualityClear' and method 'onClick'");
        target.mQualityClear = ViewFinder.castView(view, PlaybackViewIds.quality_clear, "field 'mQualityClear'", AlwaysMarqueeTextView.class);
        clearView = view;
        // The debouncing listener ignores rapid repeat clicks before forwarding one to the window.
        clearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = ViewFinder.findRequiredView(source, PlaybackViewIds.quality_custom, "field 'mQualityCustom' and method 'onClick'");
        target.mQualityCustom = ViewFinder.castView(view, PlaybackViewIds.quality_custom, "field 'mQualityCustom'", AlwaysMarqueeTextView.class);
        customView = view;
        customView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The layout views are bound as plain View, so no cast is needed.
        target.mQualityLayout = ViewFinder.findRequiredView(source, PlaybackViewIds.quality_layout, "field 'mQualityLayout'");
        target.mQualityCustomLayout = ViewFinder.findRequiredView(source, PlaybackViewIds.quality_custom_layout, "field 'mQualityCustomLayout'");
        target.mQualityCustomTv = ViewFinder.findRequiredView(source, PlaybackViewIds.quality_custom_tv, "field 'mQualityCustomTv'");
        view = ViewFinder.findRequiredView(source, PlaybackViewIds.quality_close_btn, "method 'onClick'");
        closeView = view;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Can run only once: a second call finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        PlayBackQualityHcWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQualityClear = null;
        target.mQualityCustom = null;
        target.mQualityLayout = null;
        target.mQualityCustomLayout = null;
        target.mQualityCustomTv = null;

        clearView.setOnClickListener(null);
        clearView = null;
        customView.setOnClickListener(null);
        customView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
