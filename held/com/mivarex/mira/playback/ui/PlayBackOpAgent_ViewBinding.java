/*
 * Binds the views of a playback screen into fields of a PlayBackOpAgent and later clears them
 * again. The constructor looks up each view under the given source view by an id from
 * PlaybackViewIds, asks for the class the field expects, and assigns the result straight to the
 * agent's field. unbind reverses this by setting every one of those fields to null. The binding
 * holds the agent from construction until unbind, and unbind can succeed only once per instance.
 * Agent code must not use these view fields after unbind, because they are then null.
 */
package com.mivarex.mira.playback.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivarex.mira.playback.realplay.RealPlayOperationLayout;
import com.mivarex.mira.playback.widget.PlayBackFrameLayout;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.remoteplayback.RemoteFileTimePointer;
import com.videogo.widget.GifView;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.videogo.widget.TitleBar;

import unnamed.AppResources.PlaybackViewIds;
import unnamed.ViewFinder;

/**
 * Implementing butterknife's Unbinder lets the owner release the agent's view references through
 * that interface without knowing the concrete binding type.
 */
public class PlayBackOpAgent_ViewBinding implements Unbinder {
  /**
   * The agent being bound. It is non-null from the constructor until unbind and null afterward,
   * and unbind uses that null to detect a repeated call.
   */
  private PlayBackOpAgent target;

  /**
   * All lookups run eagerly and in order inside the constructor. No click or other listeners are
   * registered here, so this object only fills the agent's fields. The source view is the place
   * where every id below is searched for.
   */
  public PlayBackOpAgent_ViewBinding(PlayBackOpAgent target, View source) {
    // The agent is stored before any lookup so that unbind can reach it later. The agent's fields
    // are written directly, so they must be accessible from this package.
    this.target = target;

    // Each call passes the view id, a text label naming the destination field, and the class the
    // view is expected to have. Only the result of the call is assigned; no cast appears at the
    // call site.
    target.mPlayBackFrameLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_frame_layout, "field 'mPlayBackFrameLayout'", PlayBackFrameLayout.class);
    target.mPortraitTitleBarLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.portrait_title_layout, "field 'mPortraitTitleBarLayout'", FrameLayout.class);
    // The portrait and landscape title bars come from two distinct ids. The agent therefore holds
    // both views at once, whichever orientation is showing.
    target.mTitleBar = ViewFinder.findViewAsType(source, PlaybackViewIds.titla_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLandscapeTitleBar = ViewFinder.findViewAsType(source, PlaybackViewIds.landscape_title_bar, "field 'mLandscapeTitleBar'", TitleBar.class);
    target.mHistoryTimeRoolerLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.history_time_rooler_layout, "field 'mHistoryTimeRoolerLayout'", LinearLayout.class);
    target.mMainLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mPlayBottomOperateLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_bottom_operate_layout, "field 'mPlayBottomOperateLayout'", HorizontalScrollView.class);
    target.mPortraitLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.portrait_layout, "field 'mPortraitLayout'", LinearLayout.class);
    target.mFaceLeftIv = ViewFinder.findViewAsType(source, PlaybackViewIds.face_left_iv, "field 'mFaceLeftIv'", ImageView.class);
    target.mFaceRightIv = ViewFinder.findViewAsType(source, PlaybackViewIds.face_right_iv, "field 'mFaceRightIv'", ImageView.class);
    target.mTabTimeTitle = ViewFinder.findViewAsType(source, PlaybackViewIds.tab_time_title, "field 'mTabTimeTitle'", TextView.class);
    target.mPadPlaybackTimeTv = ViewFinder.findViewAsType(source, PlaybackViewIds.pad_date_time, "field 'mPadPlaybackTimeTv'", TextView.class);
    target.mPadPlaybackTimeLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.pad_playback_time_layout, "field 'mPadPlaybackTimeLayout'", LinearLayout.class);
    target.mLoadingHistoryView = ViewFinder.findViewAsType(source, PlaybackViewIds.history_time_loading_container_layout, "field 'mLoadingHistoryView'", LinearLayout.class);
    // The portrait time bar is bound here, and its horizontal counterpart is bound further down
    // from its own id. Code that updates the time bar may need to update both.
    target.mRemoteFileTimeBar = ViewFinder.findViewAsType(source, PlaybackViewIds.remoteplayback_file_time_bar, "field 'mRemoteFileTimeBar'", RemoteFileTimeBar.class);
    target.mTimebarLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.timebar_layout, "field 'mTimebarLayout'", RelativeLayout.class);
    target.mPlaybackTimeTv = ViewFinder.findViewAsType(source, PlaybackViewIds.remoteplayback_time_tv, "field 'mPlaybackTimeTv'", TextView.class);
    target.mHorizontalPlaybackTimeTv = ViewFinder.findViewAsType(source, PlaybackViewIds.horizontal_remoteplayback_time_tv, "field 'mHorizontalPlaybackTimeTv'", TextView.class);
    target.mPlaybackTimebarScrollView = ViewFinder.findViewAsType(source, PlaybackViewIds.remoteplayback_timebar, "field 'mPlaybackTimebarScrollView'", TimeBarHorizontalScrollView.class);
    target.mHistoryTimeLoadingFailLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.history_time_loading_fail, "field 'mHistoryTimeLoadingFailLayout'", LinearLayout.class);
    target.mLoadingHistoryFailTypeIv = ViewFinder.findViewAsType(source, PlaybackViewIds.fail_type_iv, "field 'mLoadingHistoryFailTypeIv'", ImageView.class);
    target.mLoadingHistoryFailTypeTv = ViewFinder.findViewAsType(source, PlaybackViewIds.fail_type_tv, "field 'mLoadingHistoryFailTypeTv'", TextView.class);
    // The play, sound, enlarge and similar controls are bound as TextView, not Button. Code on the
    // agent that treats them as buttons has only TextView's API to work with.
    target.mPlayBtn = ViewFinder.findViewAsType(source, PlaybackViewIds.play_btn, "field 'mPlayBtn'", TextView.class);
    target.mPlayAllBtn = ViewFinder.findViewAsType(source, PlaybackViewIds.play_all_btn, "field 'mPlayAllBtn'", TextView.class);
    target.mSoundBtn = ViewFinder.findViewAsType(source, PlaybackViewIds.sound_btn, "field 'mSoundBtn'", TextView.class);
    target.mEnlargeBtn = ViewFinder.findViewAsType(source, PlaybackViewIds.enlarge_btn, "field 'mEnlargeBtn'", TextView.class);
    target.mModeSwitchTv = ViewFinder.findViewAsType(source, PlaybackViewIds.mode_switch_tv, "field 'mModeSwitchTv'", TextView.class);
    target.mPlaybackDownloadBtn = ViewFinder.findViewAsType(source, PlaybackViewIds.download_btn, "field 'mPlaybackDownloadBtn'", TextView.class);
    // The download indicator is bound as GifView, while the download control just above is a
    // TextView. Both are grouped under the container bound on the next line.
    target.mPlaybackDownloadGifBtn = ViewFinder.findViewAsType(source, PlaybackViewIds.downloading_gif, "field 'mPlaybackDownloadGifBtn'", GifView.class);
    // The container field is typed only as ViewGroup, so any container class in the layout
    // satisfies this lookup.
    target.mPlaybackDownloadContainer = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_download_container, "field 'mPlaybackDownloadContainer'", ViewGroup.class);
    // This run of playback controls is bound as ImageButton. The speed control in the middle of
    // the run is a TextView instead.
    target.mPlaybackPreviouslyBtn = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_previously_btn, "field 'mPlaybackPreviouslyBtn'", ImageButton.class);
    target.mPlaybackVideoBtn = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_video_btn, "field 'mPlaybackVideoBtn'", ImageButton.class);
    target.mPlaybackVideoStartBtn = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_video_start_btn, "field 'mPlaybackVideoStartBtn'", ImageButton.class);
    target.mHistorySpeedBtn = ViewFinder.findViewAsType(source, PlaybackViewIds.history_speed_btn, "field 'mHistorySpeedBtn'", TextView.class);
    target.mPlaybackQualityBtn = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_quality_btn, "field 'mPlaybackQualityBtn'", ImageButton.class);
    target.mPlaybackVideoContainer = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_video_container, "field 'mPlaybackVideoContainer'", ViewGroup.class);
    // These horizontal time bar views mirror the portrait ones bound earlier and use separate ids.
    // The time pointer exists only in this horizontal set.
    target.mHorizontalRemoteFileTimeBar = ViewFinder.findViewAsType(source, PlaybackViewIds.horizontal_remoteplayback_file_time_bar, "field 'mHorizontalRemoteFileTimeBar'", RemoteFileTimeBar.class);
    target.mHorizontalRemoteTimebarLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.horizontal_remoteplayback_timebar, "field 'mHorizontalRemoteTimebarLayout'", TimeBarHorizontalScrollView.class);
    target.mHorizontalRemoteplaybackTimePointer = ViewFinder.findViewAsType(source, PlaybackViewIds.horizontal_remoteplayback_time_pointer, "field 'mHorizontalRemoteplaybackTimePointer'", RemoteFileTimePointer.class);
    target.mHorizontalTimebarLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.horizontal_timebar_layout, "field 'mHorizontalTimebarLayout'", RelativeLayout.class);
    target.mHorizontalHistoryTimeRoolerLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.horizontal_history_time_rooler_layout, "field 'mHorizontalHistoryTimeRoolerLayout'", LinearLayout.class);
    target.mPlaybackCaptureIv = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_capture_iv, "field 'mPlaybackCaptureIv'", ImageView.class);
    target.mPlaybackCaptureWatermarkIv = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_capture_watermark_iv, "field 'mPlaybackCaptureWatermarkIv'", ImageView.class);
    target.mPlaybackCaptureLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_capture_layout, "field 'mPlaybackCaptureLayout'", RelativeLayout.class);
    // The field name and the id differ here. The id playback_bar_layout is what locates the view,
    // and the field receives it typed as RealPlayOperationLayout.
    target.mRealPlayOperationLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_bar_layout, "field 'mRealPlayOperationLayout'", RealPlayOperationLayout.class);
    target.mPlaybackPlayLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.playback_play_layout, "field 'mPlaybackPlayLayout'", RelativeLayout.class);
    // After this line every field that unbind clears has been assigned. A new binding added here
    // needs a matching null assignment in unbind.
    target.mTimeRootLayout = ViewFinder.findViewAsType(source, PlaybackViewIds.time_root_layout, "field 'mTimeRootLayout'", RelativeLayout.class);
  }

  /**
   * unbind releases the agent's references to the views. Once it returns, this binding object can
   * no longer be used.
   */
  @Override
  public void unbind() {
    // The agent is copied to a local first, because the member is nulled before the fields are
    // cleared.
    PlayBackOpAgent target = this.target;
    // A second call throws instead of returning quietly, so a double release shows up as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the member here means the binding no longer holds the agent, and any repeat call
    // fails the check above.
    this.target = null;

    // Fields are cleared in the same order they were bound, one null for each assignment in the
    // constructor. This drops the agent's references to the views in the layout.
    target.mPlayBackFrameLayout = null;
    target.mPortraitTitleBarLayout = null;
    target.mTitleBar = null;
    target.mLandscapeTitleBar = null;
    target.mHistoryTimeRoolerLayout = null;
    target.mMainLayout = null;
    target.mPlayBottomOperateLayout = null;
    target.mPortraitLayout = null;
    target.mFaceLeftIv = null;
    target.mFaceRightIv = null;
    target.mTabTimeTitle = null;
    target.mPadPlaybackTimeTv = null;
    target.mPadPlaybackTimeLayout = null;
    target.mLoadingHistoryView = null;
    target.mRemoteFileTimeBar = null;
    target.mTimebarLayout = null;
    target.mPlaybackTimeTv = null;
    target.mHorizontalPlaybackTimeTv = null;
    target.mPlaybackTimebarScrollView = null;
    target.mHistoryTimeLoadingFailLayout = null;
    target.mLoadingHistoryFailTypeIv = null;
    target.mLoadingHistoryFailTypeTv = null;
    target.mPlayBtn = null;
    target.mPlayAllBtn = null;
    target.mSoundBtn = null;
    target.mEnlargeBtn = null;
    target.mModeSwitchTv = null;
    target.mPlaybackDownloadBtn = null;
    target.mPlaybackDownloadGifBtn = null;
    target.mPlaybackDownloadContainer = null;
    target.mPlaybackPreviouslyBtn = null;
    target.mPlaybackVideoBtn = null;
    target.mPlaybackVideoStartBtn = null;
    target.mHistorySpeedBtn = null;
    target.mPlaybackQualityBtn = null;
    target.mPlaybackVideoContainer = null;
    target.mHorizontalRemoteFileTimeBar = null;
    target.mHorizontalRemoteTimebarLayout = null;
    target.mHorizontalRemoteplaybackTimePointer = null;
    target.mHorizontalTimebarLayout = null;
    target.mHorizontalHistoryTimeRoolerLayout = null;
    target.mPlaybackCaptureIv = null;
    target.mPlaybackCaptureWatermarkIv = null;
    target.mPlaybackCaptureLayout = null;
    target.mRealPlayOperationLayout = null;
    target.mPlaybackPlayLayout = null;
    // This is the last of the bound fields; once it is cleared, none of the agent's view fields
    // set by the constructor remain assigned.
    target.mTimeRootLayout = null;
  }
}
