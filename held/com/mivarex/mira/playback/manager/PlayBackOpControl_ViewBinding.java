/*
 * Wires click handling for the playback control panel. The constructor looks up nineteen views in
 * the given source view, keeps each one in a field and gives each a debouncing click listener.
 * Each listener forwards the clicked view to the same target.onClick method, so the target must
 * tell the views apart by the view it receives. unbind reverses the constructor by clearing each
 * listener and dropping each reference, and it may run only once; a second call throws
 * IllegalStateException.
 */
package com.mivarex.mira.playback.manager;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.ViewFinder;
import unnamed.AppResources.PlaybackViewIds;

/**
 * Implements butterknife's Unbinder, so callers release these bindings through the unbind method
 * below.
 */
public class PlayBackOpControl_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its already-cleared marker.
     */
    private PlayBackOpControl target;
    /**
     * Each View field is kept only so unbind can detach its listener; no other code in this class
     * reads these fields.
     */
    private View downloadBtn;
    private View playBtn;
    private View tabTimeTitle;
    private View padDateTime;
    private View padPreDay;
    private View padNextDay;
    private View playAllBtn;
    private View soundBtn;
    private View modeSwitchTv;
    private View enlargeBtn;
    private View playbackPreviouslyBtn;
    private View playbackVideoBtn;
    private View playbackVideoStartBtn;
    private View historySpeedBtn;
    private View playbackQualityBtn;
    private View faceLeftIv;
    private View faceRightIv;
    private View playbackCaptureIv;
    private View remoteplaybackTimeTv;

    /**
     * source is the root that holds the views, and target receives every click from all nineteen
     * of them.
     */
    public PlayBackOpControl_ViewBinding(final PlayBackOpControl target, View source) {
        this.target = target;
        downloadBtn = ViewFinder.findRequiredView(source, PlaybackViewIds.download_btn, "method 'onClick'");
        // butterknife's DebouncingOnClickListener drops a click that arrives while an earlier
        // click from any such listener is still being handled, so a fast double tap reaches
        // onClick once.
        downloadBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                // The listener captures the constructor parameter, not the field, so nulling the
                // field in unbind does not stop these calls; only removing the listener does.
                target.onClick(view);
            }
        });
        playBtn = ViewFinder.findRequiredView(source, PlaybackViewIds.play_btn, "method 'onClick'");
        playBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // Same pattern as above: find the view, store it, and attach a listener that forwards to
        // onClick. Only the id and the field differ.
        tabTimeTitle = ViewFinder.findRequiredView(source, PlaybackViewIds.tab_time_title, "method 'onClick'");
        tabTimeTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        padDateTime = ViewFinder.findRequiredView(source, PlaybackViewIds.pad_date_time, "method 'onClick'");
        padDateTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // The previous-day and next-day pads share the one handler too, so the target must tell
        // the direction from the view passed in.
        padPreDay = ViewFinder.findRequiredView(source, PlaybackViewIds.pad_pre_day, "method 'onClick'");
        padPreDay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        padNextDay = ViewFinder.findRequiredView(source, PlaybackViewIds.pad_next_day, "method 'onClick'");
        padNextDay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        playAllBtn = ViewFinder.findRequiredView(source, PlaybackViewIds.play_all_btn, "method 'onClick'");
        playAllBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // Sound, mode switch and enlarge also funnel into onClick; any state they toggle lives in
        // the target, not here.
        soundBtn = ViewFinder.findRequiredView(source, PlaybackViewIds.sound_btn, "method 'onClick'");
        soundBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        modeSwitchTv = ViewFinder.findRequiredView(source, PlaybackViewIds.mode_switch_tv, "method 'onClick'");
        modeSwitchTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        enlargeBtn = ViewFinder.findRequiredView(source, PlaybackViewIds.enlarge_btn, "method 'onClick'");
        enlargeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        playbackPreviouslyBtn = ViewFinder.findRequiredView(source, PlaybackViewIds.playback_previously_btn, "method 'onClick'");
        playbackPreviouslyBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        playbackVideoBtn = ViewFinder.findRequiredView(source, PlaybackViewIds.playback_video_btn, "method 'onClick'");
        playbackVideoBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        playbackVideoStartBtn = ViewFinder.findRequiredView(source, PlaybackViewIds.playback_video_start_btn, "method 'onClick'");
        playbackVideoStartBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        historySpeedBtn = ViewFinder.findRequiredView(source, PlaybackViewIds.history_speed_btn, "method 'onClick'");
        historySpeedBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        playbackQualityBtn = ViewFinder.findRequiredView(source, PlaybackViewIds.playback_quality_btn, "method 'onClick'");
        playbackQualityBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // The two face image views are bound exactly like the buttons; nothing here treats them
        // differently.
        faceLeftIv = ViewFinder.findRequiredView(source, PlaybackViewIds.face_left_iv, "method 'onClick'");
        faceLeftIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        faceRightIv = ViewFinder.findRequiredView(source, PlaybackViewIds.face_right_iv, "method 'onClick'");
        faceRightIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // Capture and the time text view are clickable as well and are bound the same way as the
        // buttons.
        playbackCaptureIv = ViewFinder.findRequiredView(source, PlaybackViewIds.playback_capture_iv, "method 'onClick'");
        playbackCaptureIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // Last of the nineteen bindings. Adding a view means adding a field, a block here and a
        // matching pair of lines in unbind.
        remoteplaybackTimeTv = ViewFinder.findRequiredView(source, PlaybackViewIds.remoteplayback_time_tv, "method 'onClick'");
        remoteplaybackTimeTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Must be called at most once; the target check makes a repeated call fail fast rather than
     * dereference fields that are already null.
     */
    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first marks the binding as released before the views are touched.
            this.target = null;
            // Each view drops its listener before its field is nulled. A view left with its
            // listener would still hold the target through the captured parameter and could call
            // onClick after unbind.
            this.downloadBtn.setOnClickListener(null);
            this.downloadBtn = null;
            this.playBtn.setOnClickListener(null);
            this.playBtn = null;
            this.tabTimeTitle.setOnClickListener(null);
            this.tabTimeTitle = null;
            this.padDateTime.setOnClickListener(null);
            this.padDateTime = null;
            this.padPreDay.setOnClickListener(null);
            this.padPreDay = null;
            this.padNextDay.setOnClickListener(null);
            this.padNextDay = null;
            this.playAllBtn.setOnClickListener(null);
            this.playAllBtn = null;
            this.soundBtn.setOnClickListener(null);
            this.soundBtn = null;
            this.modeSwitchTv.setOnClickListener(null);
            this.modeSwitchTv = null;
            this.enlargeBtn.setOnClickListener(null);
            this.enlargeBtn = null;
            this.playbackPreviouslyBtn.setOnClickListener(null);
            this.playbackPreviouslyBtn = null;
            this.playbackVideoBtn.setOnClickListener(null);
            this.playbackVideoBtn = null;
            this.playbackVideoStartBtn.setOnClickListener(null);
            this.playbackVideoStartBtn = null;
            this.historySpeedBtn.setOnClickListener(null);
            this.historySpeedBtn = null;
            this.playbackQualityBtn.setOnClickListener(null);
            this.playbackQualityBtn = null;
            this.faceLeftIv.setOnClickListener(null);
            this.faceLeftIv = null;
            this.faceRightIv.setOnClickListener(null);
            this.faceRightIv = null;
            this.playbackCaptureIv.setOnClickListener(null);
            this.playbackCaptureIv = null;
            this.remoteplaybackTimeTv.setOnClickListener(null);
            this.remoteplaybackTimeTv = null;
        }
    }

}
