/*
 * Turns the state of a playback control into enabled flags, icons, labels and visibility on the
 * playback screen's views, which ButterKnife injects from the activity in the constructor. The
 * main path is bindControl. It repositions the speed button, and then updateForStatus has
 * handleSearchState choose the loading, empty, failure or time-bar layout before the playback
 * status and canSeek settle the buttons. Time-bar position and playback time are converted in both
 * directions through the control's fileSearch, on the portrait or landscape bar according to the
 * orientation read at call time. State kept across calls is the lazily created prompt manager and
 * its listener, the reused capture tip view, and the play-all flag stored in that button's tag.
 */
package com.mivarex.mira.playback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvoro.iVMS.ui.control.util.Utils;
import com.mivarex.mira.playback.manager.BasePlayBackControl;
import com.mivarex.mira.playback.manager.PLAYBACK_SPEED;
import com.mivarex.mira.playback.manager.PlayBackEnum;
import com.mivarex.mira.playback.realplay.RealPlayOperationLayout;
import com.mivarex.mira.playback.widget.CommonPromptManager;
import com.mivarex.mira.playback.widget.PlayBackFrameLayout;
import com.videogo.camera.CameraInfoEx;
import com.videogo.constant.Constant;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.remoteplayback.RemoteFileTimePointer;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.RotateViewUtil;
import com.videogo.widget.GifView;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.videogo.widget.TitleBar;
import com.ys.ysplayer.remoteplayback.MediaDownloadManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AppResources;
import unnamed.AppResources.PlaybackViewIds;
import unnamed.GlobalVariable;
import unnamed.HcPlayBackControl;
import unnamed.LocalInfo;
import unnamed.Logger2;
import unnamed.PlayBackPanel;
import unnamed.PreferenceKeys;
import unnamed.PromptPopupWindow;

/**
 * Drives the playback screen's widgets from the state of the bound playback control. It keeps a
 * portrait and a landscape copy of the time bar and time labels and picks one by the current
 * orientation.
 */
public class PlayBackOpAgent implements PlayBackPanel {
    /**
     * Class name used as the log tag by setEnabled and setLoading.
     */
    private static final String TAG = PlayBackOpAgent.class.getName();
    /**
     * The activity given to the constructor. It is kept for resources, orientation checks, popup
     * construction and the delayed-removal Handler's caller.
     */
    private Context context;
    /**
     * Used only by clearCache and showDate, in portrait, with the two recording buttons passed in
     * opposite order; their landscape branches set the same two buttons' visibility directly.
     */
    private RotateViewUtil rotateViewUtil = null;
    /**
     * Null until the first detachControl creates it, so getPromptManager can return null and
     * onConfigurationChanged and updateUi check for null before use.
     */
    private CommonPromptManager promptManager = null;
    /**
     * Stored by setPromptListener and copied onto the prompt manager at each detachControl, so a
     * listener set before the manager exists is not lost.
     */
    private CommonPromptManager.PromptListener promptListener = null;
    /**
     * One TextView for the whole screen; showCaptureTip attaches it to mTimeRootLayout in portrait
     * or mPlaybackPlayLayout in landscape.
     */
    private TextView captureTipView;
    /**
     * HH:mm:ss with no date part. Parsing with it gives a time on the epoch day in the default
     * time zone, not a time on the searched day.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    /**
     * All fields from here through mFaceLeftIv are injected by ButterKnife.bind in the constructor
     * from the activity's view tree; a required binding whose id is absent fails there.
     */
    @BindView(PlaybackViewIds.playback_frame_layout)
    PlayBackFrameLayout mPlayBackFrameLayout;
    @BindView(PlaybackViewIds.portrait_layout)
    LinearLayout mPortraitLayout;
    @BindView(PlaybackViewIds.main_layout)
    RelativeLayout mMainLayout;
    @BindView(PlaybackViewIds.titla_bar)
    TitleBar mTitleBar;
    @BindView(PlaybackViewIds.landscape_title_bar)
    TitleBar mLandscapeTitleBar;
    /**
     * Portrait time bar. Its landscape counterpart is mHorizontalRemoteFileTimeBar, and most
     * time-bar methods below either update both or pick one by orientation.
     */
    @BindView(PlaybackViewIds.remoteplayback_file_time_bar)
    RemoteFileTimeBar mRemoteFileTimeBar;
    @BindView(PlaybackViewIds.playback_bar_layout)
    RealPlayOperationLayout mRealPlayOperationLayout;
    @BindView(PlaybackViewIds.enlarge_btn)
    TextView mEnlargeBtn;
    @BindView(PlaybackViewIds.play_btn)
    TextView mPlayBtn;
    @BindView(PlaybackViewIds.sound_btn)
    TextView mSoundBtn;
    /**
     * Its text is the speed label set by showTip; setEnabled and detachControl set its enabled
     * flag, and bindControl moves it within mRealPlayOperationLayout.
     */
    @BindView(PlaybackViewIds.history_speed_btn)
    TextView mHistorySpeedBtn;
    @BindView(PlaybackViewIds.playback_quality_btn)
    ImageButton mPlaybackQualityBtn;
    @BindView(PlaybackViewIds.tab_time_title)
    TextView mTabTimeTitle;
    /**
     * Read back and split on a space by refresh, searchFilesFrom, onBind and showText, each of
     * which rewrites one half and keeps the other.
     */
    @BindView(PlaybackViewIds.pad_date_time)
    TextView mPadPlaybackTimeTv;
    @BindView(PlaybackViewIds.remoteplayback_time_tv)
    TextView mPlaybackTimeTv;
    @BindView(PlaybackViewIds.playback_previously_btn)
    ImageButton mPlaybackPreviouslyBtn;
    @BindView(PlaybackViewIds.playback_video_btn)
    ImageButton mPlaybackVideoBtn;
    @BindView(PlaybackViewIds.playback_video_start_btn)
    ImageButton mPlaybackVideoStartBtn;
    @BindView(PlaybackViewIds.download_btn)
    TextView mPlaybackDownloadBtn;
    @BindView(PlaybackViewIds.remoteplayback_timebar)
    TimeBarHorizontalScrollView mPlaybackTimebarScrollView;
    @BindView(PlaybackViewIds.timebar_layout)
    RelativeLayout mTimebarLayout;
    @BindView(PlaybackViewIds.playback_play_layout)
    RelativeLayout mPlaybackPlayLayout;
    @BindView(PlaybackViewIds.horizontal_remoteplayback_file_time_bar)
    RemoteFileTimeBar mHorizontalRemoteFileTimeBar;
    @BindView(PlaybackViewIds.horizontal_remoteplayback_time_tv)
    TextView mHorizontalPlaybackTimeTv;
    @BindView(PlaybackViewIds.horizontal_remoteplayback_timebar)
    TimeBarHorizontalScrollView mHorizontalRemoteTimebarLayout;
    @BindView(PlaybackViewIds.horizontal_remoteplayback_time_pointer)
    RemoteFileTimePointer mHorizontalRemoteplaybackTimePointer;
    @BindView(PlaybackViewIds.horizontal_timebar_layout)
    RelativeLayout mHorizontalTimebarLayout;
    @BindView(PlaybackViewIds.history_time_loading_container_layout)
    LinearLayout mLoadingHistoryView;
    @BindView(PlaybackViewIds.history_time_rooler_layout)
    LinearLayout mHistoryTimeRoolerLayout;
    @BindView(PlaybackViewIds.horizontal_history_time_rooler_layout)
    LinearLayout mHorizontalHistoryTimeRoolerLayout;
    @BindView(PlaybackViewIds.playback_bottom_operate_layout)
    HorizontalScrollView mPlayBottomOperateLayout;
    @BindView(PlaybackViewIds.portrait_title_layout)
    FrameLayout mPortraitTitleBarLayout;
    @BindView(PlaybackViewIds.history_time_loading_fail)
    LinearLayout mHistoryTimeLoadingFailLayout;
    @BindView(PlaybackViewIds.fail_type_iv)
    ImageView mLoadingHistoryFailTypeIv;
    @BindView(PlaybackViewIds.fail_type_tv)
    TextView mLoadingHistoryFailTypeTv;
    /**
     * Its tag holds the Boolean written by setSoundEnabled and read by isBusy; its enabled flag
     * follows isDualWindowMode.
     */
    @BindView(PlaybackViewIds.play_all_btn)
    TextView mPlayAllBtn;
    /**
     * Background reflects the window mode given to setSpeedIndex; bindControl disables it when no
     * window is bound.
     */
    @BindView(PlaybackViewIds.mode_switch_tv)
    TextView mModeSwitchTv;
    @BindView(PlaybackViewIds.playback_video_container)
    ViewGroup mPlaybackVideoContainer;
    @BindView(PlaybackViewIds.playback_download_container)
    ViewGroup mPlaybackDownloadContainer;
    @BindView(PlaybackViewIds.pad_playback_time_layout)
    LinearLayout mPadPlaybackTimeLayout;
    @BindView(PlaybackViewIds.playback_capture_layout)
    RelativeLayout mPlaybackCaptureLayout;
    @BindView(PlaybackViewIds.playback_capture_watermark_iv)
    ImageView mPlaybackCaptureWatermarkIv;
    @BindView(PlaybackViewIds.playback_capture_iv)
    ImageView mPlaybackCaptureIv;
    /**
     * Shown in place of mPlaybackDownloadBtn by onUnbind; the two are never both set visible by
     * the same call.
     */
    @BindView(PlaybackViewIds.downloading_gif)
    GifView mPlaybackDownloadGifBtn;
    @BindView(PlaybackViewIds.time_root_layout)
    RelativeLayout mTimeRootLayout;
    @BindView(PlaybackViewIds.face_right_iv)
    ImageView mFaceRightIv;
    @BindView(PlaybackViewIds.face_left_iv)
    ImageView mFaceLeftIv;
    /**
     * The activity's content view must already be set, because bind looks the fields up in it and
     * the title bar is used immediately after.
     */
    public PlayBackOpAgent(Activity context) {
        this.context = context;
        // Binding must come first: every @BindView field is null until it runs, and the lines
        // below use mTitleBar.
        ButterKnife.bind(this, context);
        rotateViewUtil = new RotateViewUtil();
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
        // Created without a parent and attached only by showCaptureTip; its text here is replaced
        // there before each showing.
        captureTipView = new TextView(context);
        captureTipView.setTextColor(context.getResources().getColor(AppResources.color.c3));
        captureTipView.setText(AppResources.string.live_capture_tip);
        captureTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        captureTipView.setBackgroundColor(Color.BLACK);
        // Tapping the tip hides the capture layout before it opens the album list.
        captureTipView.setOnClickListener(v -> {
            // onDestroy only hides mPlaybackCaptureLayout, so the click leaves the tip itself to
            // the delayed removal.
            onDestroy();
            // Routes through ARouter to the "/album/list" path with no extras.
            ARouter.getInstance().build("/album/list").navigation();
        });
    }

    /**
     * Shows the capture or record hint next to the capture thumbnail, and removes it after 3000
     * ms.
     */
    private void showCaptureTip(boolean isCapture) {
        // the tip is shown only once
        if(GlobalVariable.captureTipShown.get()) {
            return;
        } else {
            // Set before the tip is attached. showDate and showTitle share this one flag, so
            // whichever runs first shows its hint and the other never shows one.
            GlobalVariable.captureTipShown.set(true);
        }
        // WRAP_CONTENT in both directions; only the margins and, in landscape, the placement rules
        // differ by orientation.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isCapture) {
            captureTipView.setText(AppResources.string.live_capture_tip);
        } else {
            captureTipView.setText(AppResources.string.live_record_tip);
        }
        // The tip joins a different parent in each orientation. The delayed removal therefore asks
        // for the current parent instead of assuming one.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait needs only a left margin, with no placement rules inside mTimeRootLayout.
            lp.leftMargin = Utils.a(context, 15f);
            // addView throws if the view already has a parent; the one-time flag above keeps this
            // from running while an earlier tip is still attached.
            mTimeRootLayout.addView(captureTipView, lp);
            captureTipView.setVisibility(View.VISIBLE);
        } else {
            // RIGHT_OF and ALIGN_TOP need a real id on the anchor, so one is assigned before the
            // rules refer to it.
            mPlaybackCaptureLayout.setId(AppResources.id.playback_capture_layout);
            // Places the tip to the right of the capture thumbnail and level with its top edge.
            lp.addRule(RelativeLayout.RIGHT_OF, mPlaybackCaptureLayout.getId());
            lp.addRule(RelativeLayout.ALIGN_TOP, mPlaybackCaptureLayout.getId());
            lp.leftMargin = Utils.a(context, 10f);
            captureTipView.setVisibility(View.VISIBLE);
            mPlaybackPlayLayout.addView(captureTipView, lp);
        }

        // The Handler is created on the calling thread's looper, so this method must run on a
        // looper thread such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewParent parent = captureTipView.getParent();
                // The parent may already be null, for example when the view was never attached or
                // was removed earlier. Removal is skipped then.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(captureTipView);
                }
            }
        }, 3000);

    }

    /**
     * Searching state: shows the loading view and hides the failure layout and time bar, and
     * re-enables the date controls that the INIT case of handleSearchState disables.
     */
    @Override
    public void init() {
        mTabTimeTitle.setEnabled(true);
        mPadPlaybackTimeTv.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);
        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.VISIBLE);
        mTimebarLayout.setVisibility(View.GONE);
    }

    /**
     * No-record state: disables the playback buttons, calls a() on both time bars and shows the
     * failure layout with the no-record image and text. It differs from onStart only in that image
     * and text.
     */
    @Override
    public void release() {
        mTabTimeTitle.setEnabled(true);
        mPadPlaybackTimeTv.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);
        mPlayBtn.setEnabled(false);
        mPlayBtn.setBackgroundResource(AppResources.drawable.live_play_selector);
        mSoundBtn.setEnabled(true);
        mEnlargeBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);
        mRemoteFileTimeBar.a();
        mHorizontalRemoteFileTimeBar.a();
        mHistoryTimeLoadingFailLayout.setVisibility(View.VISIBLE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.GONE);
        mLoadingHistoryFailTypeIv.setBackgroundResource(AppResources.drawable.playback_no_record);
        mLoadingHistoryFailTypeTv.setText(AppResources.string.no_history_record);
    }

    /**
     * Reached from the PLAYBACK_NO_CARD case of handleSearchState. It makes the same button and
     * layout changes as release but shows the SD-card image and the record-fail text.
     */
    @Override
    public void onStart() {
        mTabTimeTitle.setEnabled(true);
        mPadPlaybackTimeTv.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);
        mPlayBtn.setEnabled(false);
        mPlayBtn.setBackgroundResource(AppResources.drawable.live_play_selector);
        mSoundBtn.setEnabled(true);
        mEnlargeBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);
        mRemoteFileTimeBar.a();
        mHorizontalRemoteFileTimeBar.a();
        mHistoryTimeLoadingFailLayout.setVisibility(View.VISIBLE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.GONE);
        mLoadingHistoryFailTypeIv.setBackgroundResource(AppResources.drawable.no_sdcard);
        mLoadingHistoryFailTypeTv.setText(AppResources.string.history_record_fail);
    }

    /**
     * Search success: gives the same result to the portrait and landscape bars, so either
     * orientation can be shown without searching again.
     */
    @Override
    public void setFileSearch(RemoteFileSearch fileSearch) {
        mTabTimeTitle.setEnabled(true);
        mPadPlaybackTimeTv.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);
        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.VISIBLE);
        mRemoteFileTimeBar.a(fileSearch);
        // The only place that turns scrolling back on after refresh disabled it on both scroll
        // views.
        mPlaybackTimebarScrollView.setEnable(true);
        mHorizontalRemoteFileTimeBar.a(fileSearch);
        mHorizontalRemoteTimebarLayout.setEnable(true);
    }

    /**
     * Runs after refresh in the PLAYBACK_SEARCH_FAIL case. It disables the playback buttons but
     * leaves the empty time bar visible rather than the failure layout.
     */
    @Override
    public void onStop() {
        mPlayBtn.setEnabled(false);
        mPlayBtn.setBackgroundResource(AppResources.drawable.live_play_selector);
        // Play-all depends on the window mode alone, so it may stay enabled while the other
        // playback buttons are off.
        mPlayAllBtn.setEnabled(isDualWindowMode());
        mSoundBtn.setEnabled(true);
        mEnlargeBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoBtn.setEnabled(false);
        mPlaybackDownloadBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);
        mTabTimeTitle.setEnabled(true);
        mPadPlaybackTimeTv.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);
        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Resets both orientations at once: labels to midnight, bars to the left edge with scrolling
     * disabled, and a() called on both bars.
     */
    @Override
    public void refresh() {
        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.VISIBLE);

        // The portrait label carries only the time, unlike the pad label handled below.
        mPlaybackTimeTv.setText("00:00:00");
        mRemoteFileTimeBar.a();
        mPlaybackTimebarScrollView.smoothScrollTo(0, 0);
        // Scrolling stays disabled until setFileSearch enables it again.
        mPlaybackTimebarScrollView.setEnable(false);
        // mPadPlaybackTimeTv is kept as "date time" separated by one space. Index 0 is the date
        // part.
        String[] temp = mPadPlaybackTimeTv.getText().toString().split(" ");
        // Always leaves at least two space-separated parts. An empty label becomes " 00:00:00",
        // which splits into "" and "00:00:00", so a later showText finds temp[1].
        mPadPlaybackTimeTv.setText(temp[0] + " " + "00:00:00");

        mHorizontalPlaybackTimeTv.setText("00:00:00");
        mHorizontalRemoteTimebarLayout.setEnable(false);
        mHorizontalRemoteTimebarLayout.smoothScrollTo(0, 0);
        mHorizontalRemoteFileTimeBar.a();
    }

    /**
     * True only when the frame layout's screen index equals wnd; false if the layout field is
     * null.
     */
    @Override
    public boolean isSupported(int wnd) {
        if(mPlayBackFrameLayout == null) {
            return false;
        }
        return mPlayBackFrameLayout.getScreenIndex() == wnd;
    }

    /**
     * Scrolls the current orientation's bar to startTime and writes that time as HH:mm:ss in the
     * default time zone. The other orientation's bar is left where it was.
     */
    @Override
    public void searchFilesFrom(RemoteFileSearch fileSearch, long startTime) {
        // In portrait, the pad label is not touched.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The offset comes from the search result, the full bar width and the screen width, so
            // both widths must be measured for the value to be meaningful.
            float offset = fileSearch.a(startTime, (int)mRemoteFileTimeBar.getViewWidth(), mRemoteFileTimeBar.getScreenWidth());
            // The float offset is truncated toward zero by the cast, for example 123.9 scrolls to
            // 123.
            mPlaybackTimebarScrollView.smoothScrollTo((int) offset, 0);
            mPlaybackTimeTv.setText(timeFormat.format(startTime));
        } else {
            float offset = fileSearch.a(startTime, (int)mHorizontalRemoteFileTimeBar.getViewWidth(), mHorizontalRemoteFileTimeBar.getScreenWidth());
            mHorizontalRemoteTimebarLayout.smoothScrollTo((int) offset, 0);
            mHorizontalPlaybackTimeTv.setText(timeFormat.format(startTime));
            String[] temp = mPadPlaybackTimeTv.getText().toString().split(" ");
            mPadPlaybackTimeTv.setText(temp[0] + " " + timeFormat.format(startTime));
        }
    }

    /**
     * Converts the current bar's scroll position back into a Calendar through the control's
     * fileSearch, using the same width and screen-width arguments as searchFilesFrom.
     */
    @Override
    public Calendar getCalendarFor(BasePlayBackControl control) {
        // A startTime of exactly 0 passes this check; only negative values, a null control or a
        // missing search result give null.
        if(control == null || control.fileSearch == null || control.startTime < 0) {
            return null;
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return control.fileSearch.a(mPlaybackTimebarScrollView.getScrollX(),
                    (int)mRemoteFileTimeBar.getViewWidth(), mRemoteFileTimeBar.getScreenWidth());
        } else {
            return control.fileSearch.a(mHorizontalRemoteTimebarLayout.getScrollX(),
                    (int) mHorizontalRemoteFileTimeBar.getViewWidth(), mHorizontalRemoteFileTimeBar.getScreenWidth());

        }
    }

    /**
     * Sum of the title bar and frame layout heights in pixels; both are 0 until the views have
     * been laid out.
     */
    @Override
    public int getStatus() {
        return mTitleBar.getHeight() + mPlayBackFrameLayout.getHeight();
    }

    /**
     * Puts text on the tab title and as the date half of the pad label, keeping its time half:
     * text "e" on label "d 08:15:00" gives "e 08:15:00".
     */
    @Override
    public void showText(String text) {
        mTabTimeTitle.setText(text);
        // Needs a space in the current text. A label without one makes temp[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] temp = mPadPlaybackTimeTv.getText().toString().split(" ");
        mPadPlaybackTimeTv.setText(text + " " + temp[1]);
    }

    @Override
    public View getContentView() {
        return mMainLayout;
    }

    /**
     * The window mode is set before isDualWindowMode reads it, so play-all follows the new mode.
     * Index 1 shows the four-mode drawable and any other value the one-mode drawable.
     */
    @Override
    public void setSpeedIndex(int index) {
        mPlayBackFrameLayout.setWindowMode(index);
        mPlayAllBtn.setEnabled(isDualWindowMode());
        if(index == 1) {
            mModeSwitchTv.setBackgroundResource(AppResources.drawable.playback_four_mode_selector);
        } else {
            mModeSwitchTv.setBackgroundResource(AppResources.drawable.playback_one_mode_selector);
        }
    }

    /**
     * Returns 0 when the frame layout field is null, otherwise the layout's current window mode.
     */
    @Override
    public int getCurrentIndex() {
        return mPlayBackFrameLayout == null ? 0 : mPlayBackFrameLayout.getWindowMode();
    }

    /**
     * Same full reset that bindControl applies for index -1.
     */
    @Override
    public void hideControls() {
        resetControls();
    }

    /**
     * Ready state: the play button shows the play icon and is disabled, sound stays enabled, and
     * the remaining playback buttons are disabled.
     */
    @Override
    public void attachControl(BasePlayBackControl control) {
        mPlayBtn.setBackgroundResource(AppResources.drawable.live_play_selector);
        mPlayBtn.setEnabled(false);
        mSoundBtn.setEnabled(true);
        mPlaybackVideoBtn.setEnabled(false);
        mPlaybackDownloadBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mEnlargeBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);
        // Refreshes whether the download button or the downloading gif is shown for this control.
        onUnbind(control);
    }

    /**
     * Paused state: reuses onPause's changes, then re-enables only the play button, which keeps
     * the play icon set by onPause.
     */
    @Override
    public void showControls() {
        onPause();
        mPlayBtn.setEnabled(true);
    }

    /**
     * Sets the play icon, disables the playback buttons and shows the time bar; its body matches
     * onResume's.
     */
    @Override
    public void onPause() {
        mPlayBtn.setBackgroundResource(AppResources.drawable.live_play_selector);
        mPlayBtn.setEnabled(false);
        mEnlargeBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoBtn.setEnabled(false);
        mPlaybackDownloadBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);

        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.VISIBLE);
    }

    private boolean isDualWindowMode() {
        // Mode 2 is the only mode that enables play-all.
        return mPlayBackFrameLayout.getWindowMode() == 2;
    }

    /**
     * Same view changes as onPause, including showing the time bar in place of the loading and
     * failure layouts.
     */
    @Override
    public void onResume() {
        mPlayBtn.setBackgroundResource(AppResources.drawable.live_play_selector);
        mPlayBtn.setEnabled(false);
        mEnlargeBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoBtn.setEnabled(false);
        mPlaybackDownloadBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);

        mHistoryTimeLoadingFailLayout.setVisibility(View.GONE);
        mLoadingHistoryView.setVisibility(View.GONE);
        mTimebarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void detachControl(BasePlayBackControl control) {
        // All four flags are read once up front and used below; soundEnabled drives the speed
        // button and enabled drives the quality button.
        boolean soundEnabled = control.getSoundEnabled();
        boolean enabled = control.getEnabled();
        boolean recording = control.getRecording();
        boolean isFullScreen = control.getFullScreen();

        // The download container is visible only while recording. Its anchor tip therefore only
        // has something visible to point at then.
        mPlaybackDownloadContainer.setVisibility(recording ? View.VISIBLE : View.GONE);

        // The download button or gif is refreshed only when recording, matching the container just
        // made visible.
        if(recording) {
            onUnbind(control);
        }

        // Playing state: the play button switches to the pause icon and the main playback buttons
        // are enabled.
        mPlayBtn.setEnabled(true);
        mPlayBtn.setBackgroundResource(AppResources.drawable.live_pause_selector);
        mPlayAllBtn.setEnabled(isDualWindowMode());
        mSoundBtn.setEnabled(true);
        mEnlargeBtn.setEnabled(true);
        mPlaybackPreviouslyBtn.setEnabled(true);
        mPlaybackVideoBtn.setEnabled(true);
        mPlaybackDownloadBtn.setEnabled(true);

        // New popup objects are built on every call and anchored to views of this screen.
        PromptPopupWindow downloadTip = new PromptPopupWindow(context).setPromptText(context.getString(AppResources.string.playback_support_download_tip));
        downloadTip.anchorView = mPlaybackDownloadContainer;
        // Each tip auto-shows until it is dismissed once. Dismissal stores false in its
        // preference, so it does not come back.
        downloadTip.autoShow = PreferenceKeys.showDownloadNewTip.get();
        downloadTip.listener = new PromptPopupWindow.OnPromptListener() {
            @Override
            public void onDismiss() {
                PreferenceKeys.showDownloadNewTip.save(false);
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }
        };

        PromptPopupWindow speedTip = new PromptPopupWindow(context).setPromptText(context.getString(AppResources.string.playback_support_speed_tip));
        speedTip.anchorView = mHistorySpeedBtn;
        // The speed tip also requires full screen, because that is where the speed button sits at
        // the front of the bar.
        speedTip.autoShow = PreferenceKeys.showPlaybackSpeedNewTip.get() && isFullScreen;
        speedTip.listener = new PromptPopupWindow.OnPromptListener() {
            @Override
            public void onDismiss() {
                PreferenceKeys.showPlaybackSpeedNewTip.save(false);
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }
        };

        // The manager is created lazily and reused. The listener is reassigned each time, so a
        // later setPromptListener call takes effect on the next show.
        if(promptManager == null) {
            promptManager = new CommonPromptManager();
        }
        promptManager.listener = promptListener;
        // Prompts are shown in enqueue order: the download tip first, then the speed tip.
        promptManager.enqueue("SHOW_DOWNLOAD_NEW_TIP", downloadTip)
                .enqueue("SHOW_PLAYBACK_SPEED_NEW_TIP", speedTip)
                .showPrompts();

        // Set after the prompts are queued. Quality and speed follow the control's own flags
        // rather than being enabled unconditionally.
        mPlaybackVideoStartBtn.setEnabled(true);
        mPlaybackQualityBtn.setEnabled(enabled);
        mHistorySpeedBtn.setEnabled(soundEnabled);
    }

    /**
     * Index -1 means no window is bound, and 0 and 1 run the same steps. Any other index runs only
     * the steps before the switch.
     */
    @Override
    public void bindControl(int index, BasePlayBackControl control) {
        if(control != null) {
            // The speed button's enabled flag follows the control's sound flag, as it does again
            // at the end of detachControl.
            setEnabled(control.getSoundEnabled());
            mPlaybackDownloadContainer.setVisibility(control.getRecording() ? View.VISIBLE : View.GONE);
            // The speed button is moved instead of duplicated: remove, then re-add. Recording
            // shows the download container, which takes one extra slot. That shifts the insert
            // position by one: 0 or 1 in full screen, 6 or 7 otherwise.
            if(control.getFullScreen()) {
                mRealPlayOperationLayout.removeView(mHistorySpeedBtn);
                if(control.getRecording()) {
                    mRealPlayOperationLayout.addView(mHistorySpeedBtn, 1);
                } else {
                    mRealPlayOperationLayout.addView(mHistorySpeedBtn, 0);
                }
            } else {
                mRealPlayOperationLayout.removeView(mHistorySpeedBtn);
                if(control.getRecording()) {
                    mRealPlayOperationLayout.addView(mHistorySpeedBtn, 7);
                } else {
                    mRealPlayOperationLayout.addView(mHistorySpeedBtn, 6);
                }
            }
        }
        // Returns the bottom toolbar to its leftmost position whenever the bound window changes.
        mPlayBottomOperateLayout.scrollTo(0, 0);
        // INVISIBLE, not GONE, so the quality button keeps its slot in the landscape bar while
        // hidden.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPlaybackQualityBtn.setVisibility(View.VISIBLE);
        } else {
            mPlaybackQualityBtn.setVisibility(View.INVISIBLE);
        }

        switch (index) {
            case -1:
                mModeSwitchTv.setEnabled(false);
                resetControls();
                // With no control the speed label falls back to the HALF value.
                showTip(PLAYBACK_SPEED.HALF.value);
                break;
            case 0:
                mModeSwitchTv.setEnabled(true);
                // Speed label comes from the control's speed type when it has one, else HALF.
                if(control != null && control.getSpeedType() != null) {
                    showTip(control.getSpeedType().value);
                } else {
                    showTip(PLAYBACK_SPEED.HALF.value);
                }
                updateForStatus(control);
                break;

            case 1:
                mModeSwitchTv.setEnabled(true);
                if(control != null && control.getSpeedType() != null) {
                    showTip(control.getSpeedType().value);
                } else {
                    showTip(PLAYBACK_SPEED.HALF.value);
                }
                updateForStatus(control);
                break;
        }
    }

    /**
     * Changes only the speed button's enabled flag.
     */
    @Override
    public void setEnabled(boolean ret) {
        Logger2.debug(TAG, "setPlayBackSpeedStatus ret = " + ret);
        mHistorySpeedBtn.setEnabled(ret);
    }

    /**
     * Changes only the quality button's enabled flag, which follows the loading argument.
     */
    @Override
    public void setLoading(boolean loading) {
        Logger2.debug(TAG, "setPlayBackQualityStatus ret = " + loading);
        mPlaybackQualityBtn.setEnabled(loading);
    }

    /**
     * The same listener goes to both scroll views, so it receives scrolls in either orientation.
     */
    @Override
    public void setScrollListener(TimeBarHorizontalScrollView.a listener) {
        mPlaybackTimebarScrollView.setTimeScrollBarScrollListener(listener);
        mHorizontalRemoteTimebarLayout.setTimeScrollBarScrollListener(listener);
    }

    /**
     * When a search result exists and playback is not running, reads the time under the current
     * bar and writes it into control.startTime and all three time labels.
     */
    @Override
    public void onBind(BasePlayBackControl control) {
        if(control.fileSearch != null && control.getStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            Calendar c = getCalendarFor(control);
            if(c != null) {
                // Mutates the control, so a later searchFilesFrom or handleSearchState uses the
                // position the user scrolled to.
                control.startTime = c.getTimeInMillis();
                mPlaybackTimeTv.setText(timeFormat.format(control.startTime));
                mHorizontalPlaybackTimeTv.setText(timeFormat.format(control.startTime));
                String[] temp = mPadPlaybackTimeTv.getText().toString().split(" ");
                mPadPlaybackTimeTv.setText(temp[0] + " " + timeFormat.format(control.startTime));
            }
        }
    }

    /**
     * Shows the start-recording button and hides the recording one; in portrait this goes through
     * rotateViewUtil instead of direct visibility changes.
     */
    @Override
    public void clearCache() {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rotateViewUtil.a(mPlaybackVideoContainer, mPlaybackVideoBtn, mPlaybackVideoStartBtn);
        } else {
            mPlaybackVideoStartBtn.setVisibility(View.VISIBLE);
            mPlaybackVideoBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Record-finished path: swaps the recording buttons back, shows the thumbnail with its
     * watermark and the one-time record hint, then loads the file if one is given.
     */
    @Override
    public void showDate(String file) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rotateViewUtil.a(mPlaybackVideoContainer, mPlaybackVideoStartBtn, mPlaybackVideoBtn);
        } else {
            mPlaybackVideoStartBtn.setVisibility(View.GONE);
            mPlaybackVideoBtn.setVisibility(View.VISIBLE);
        }

        // The watermark is shown here but hidden by showTitle, the capture path.
        mPlaybackCaptureLayout.setVisibility(View.VISIBLE);
        mPlaybackCaptureWatermarkIv.setVisibility(View.VISIBLE);
        mPlaybackCaptureIv.setVisibility(View.VISIBLE);

        // false selects the record hint text.
        showCaptureTip(false);

        if (file != null) {
            try {
                // Decoding a large image can throw OutOfMemoryError. It is caught so the screen
                // survives without a thumbnail.
                mPlaybackCaptureIv.setImageURI(Uri.parse(file));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the speed button's label; bindControl passes it the control's speed value or HALF.
     */
    @Override
    public void showTip(String tip) {
        mHistorySpeedBtn.setText(tip);
    }

    /**
     * Switches bars, title bars, time labels and bottom-bar styling to the new orientation, then
     * re-places the time and re-shows prompts.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig, BasePlayBackControl control) {
        // The cast requires mPortraitLayout's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPortraitLayout.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTitleBar.setVisibility(View.VISIBLE);
            mPortraitTitleBarLayout.setVisibility(View.VISIBLE);
            mLandscapeTitleBar.setVisibility(View.GONE);
            mHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
            mHorizontalHistoryTimeRoolerLayout.setVisibility(View.GONE);
            mHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
            mPlayBottomOperateLayout.setVisibility(View.VISIBLE);
            mPlayBottomOperateLayout.setBackgroundColor(Color.BLACK);
            // Portrait uses an opaque bottom bar. Landscape uses alpha 180 of 255 (about 70%) so
            // the video shows through.
            mPlayBottomOperateLayout.getBackground().setAlpha(255);
            mRealPlayOperationLayout.setOrientation(1);
            mHistorySpeedBtn.setVisibility(View.VISIBLE);
            mPlaybackQualityBtn.setVisibility(View.VISIBLE);
            // In portrait the content sits above the bottom bar. Passing 0 in landscape clears
            // that rule so the content can fill the screen.
            params.addRule(RelativeLayout.ABOVE, AppResources.id.playback_bottom_operate_layout);
        } else {
            // Constant.c picks which landscape label shows the time: the pad date-time layout when
            // true, the plain time label when false. Portrait does not touch either.
            if (Constant.c) {
                mPadPlaybackTimeLayout.setVisibility(View.VISIBLE);
                mHorizontalPlaybackTimeTv.setVisibility(View.GONE);
            } else {
                mPadPlaybackTimeLayout.setVisibility(View.GONE);
                mHorizontalPlaybackTimeTv.setVisibility(View.VISIBLE);
            }

            mTitleBar.setVisibility(View.GONE);
            mPortraitTitleBarLayout.setVisibility(View.GONE);
            mLandscapeTitleBar.setVisibility(View.VISIBLE);
            mHistoryTimeRoolerLayout.setVisibility(View.GONE);
            mHistoryTimeRoolerLayout.setVisibility(View.GONE);
            mHorizontalHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
            mHorizontalRemoteFileTimeBar.b();
            mPlayBottomOperateLayout.setBackgroundColor(Color.BLACK);
            mPlayBottomOperateLayout.getBackground().setAlpha(180);
            mRealPlayOperationLayout.setOrientation(2);
            mPlaybackQualityBtn.setVisibility(View.INVISIBLE);
            params.addRule(RelativeLayout.ABOVE, 0);
        }

        // The rules were changed on the existing params object, so it is set back to make the
        // layout apply them.
        mPortraitLayout.setLayoutParams(params);

        // The tip's margins and parent are specific to one orientation, so it is hidden rather
        // than left misplaced.
        captureTipView.setVisibility(View.GONE);

        // The time is read from the scroll position before any new scroll and re-applied to the
        // bar of the new orientation. getCalendarFor returns null when there is no search result,
        // so nothing scrolls then.
        if (control != null) {
            Calendar calendar = getCalendarFor(control);
            if (calendar != null) {
                searchFilesFrom(control.fileSearch, calendar.getTimeInMillis());
            }
        }
        if(promptManager != null) {
            // forceDismissed is set before dismiss(), so the manager can tell this dismissal from
            // a user dismissal. The dismiss listeners above would otherwise also store the
            // "already seen" preference.
            promptManager.forceDismissed = true;
            PromptPopupWindow current = promptManager.currentPrompt;
            if (current != null) {
                current.dismiss();
            }
            // Unlike updateUi, which only dismisses, this shows the queued prompts again after the
            // dismissal.
            promptManager.showPrompts();
        }
    }

    /**
     * Only the icon changes; the enabled flag is set elsewhere. The global soundOpen flag picks
     * the open or off drawable.
     */
    @Override
    public void updateSoundIcon() {
        if(LocalInfo.getInstance().soundOpen) {
            mSoundBtn.setBackgroundResource(AppResources.drawable.live_sound_open_selector);
        } else {
            mSoundBtn.setBackgroundResource(AppResources.drawable.live_sound_off_selector);
        }
    }

    /**
     * true shows the play-all drawable and false the pause-all one; the flag is also stored as the
     * button's tag for isBusy.
     */
    @Override
    public void setSoundEnabled(boolean play) {
        mPlayAllBtn.setBackgroundResource(play ? AppResources.drawable.live_play_all_selector : AppResources.drawable.live_pause_all_selector);
        mPlayAllBtn.setTag(play);
    }

    @Override
    public boolean isBusy() {
        // Reads the Boolean stored by setSoundEnabled. It is false before that method is first
        // called.
        return (boolean)(mPlayAllBtn.getTag() == null ? Boolean.FALSE : mPlayAllBtn.getTag());
    }

    /**
     * Hides the landscape ruler and title bar; in landscape also hides the bottom bar and
     * dismisses the current prompt without re-showing it.
     */
    @Override
    public void updateUi() {
        mHorizontalHistoryTimeRoolerLayout.setVisibility(View.GONE);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayBottomOperateLayout.setVisibility(View.GONE);
            if(promptManager != null) {
                promptManager.forceDismissed = true;
                PromptPopupWindow current = promptManager.currentPrompt;
                if (current != null) {
                    current.dismiss();
                }
            }
        }
        mLandscapeTitleBar.setVisibility(View.GONE);
    }

    /**
     * Shows the three views updateUi hides, in either orientation, and does not re-show prompts.
     */
    @Override
    public void cancelTasks() {
        mHorizontalHistoryTimeRoolerLayout.setVisibility(View.VISIBLE);
        mPlayBottomOperateLayout.setVisibility(View.VISIBLE);
        mLandscapeTitleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public CommonPromptManager getPromptManager() {
        return promptManager;
    }

    @Override
    public void setPromptListener(CommonPromptManager.PromptListener listener) {
        this.promptListener = listener;
    }

    /**
     * Returns the landscape ruler's visibility constant, GONE after updateUi and VISIBLE after
     * cancelTasks.
     */
    @Override
    public int getMode() {
        return mHorizontalHistoryTimeRoolerLayout.getVisibility();
    }

    /**
     * Capture path: like showDate but with the watermark hidden and the capture hint shown, and no
     * null check on file before parsing.
     */
    @Override
    public void showTitle(String file) {
        mPlaybackCaptureLayout.setVisibility(View.VISIBLE);
        mPlaybackCaptureWatermarkIv.setVisibility(View.GONE);
        mPlaybackCaptureIv.setVisibility(View.VISIBLE);

        showCaptureTip(true);

        try {
            mPlaybackCaptureIv.setImageURI(Uri.parse(file));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hides the capture thumbnail layout, which the capture tip's click handler also relies
     * on.
     */
    @Override
    public void onDestroy() {
        mPlaybackCaptureLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the downloading gif or the plain download button. Only an HcPlayBackControl is checked
     * against the download manager; any other or null control gets the plain button.
     */
    @Override
    public void onUnbind(BasePlayBackControl control) {
        if(control != null && control instanceof HcPlayBackControl) {
            // For HcPlayBackControl, getPlayer must return a CameraInfoEx or this cast throws.
            CameraInfoEx info = (CameraInfoEx) control.getPlayer();
            // A status of exactly 1 shows the gif; any other status or a null player shows the
            // plain button.
            if(info != null && MediaDownloadManager.INSTANCE.getStatus(info.d(), info.a()) == 1) {
                mPlaybackDownloadBtn.setVisibility(View.GONE);
                mPlaybackDownloadGifBtn.setVisibility(View.VISIBLE);
            } else {
                mPlaybackDownloadBtn.setVisibility(View.VISIBLE);
                mPlaybackDownloadGifBtn.setVisibility(View.GONE);
            }
        } else {
            mPlaybackDownloadBtn.setVisibility(View.VISIBLE);
            mPlaybackDownloadGifBtn.setVisibility(View.GONE);
        }
    }

    /**
     * control.searchState must be non-null, since switching on a null enum throws
     * NullPointerException.
     */
    private void handleSearchState(BasePlayBackControl control) {
        // The date label is refreshed in every state. Each state then picks one of the loading,
        // empty, failure or time-bar layouts.
        switch (control.searchState) {
            // These undo the enabling done by updateForStatus just before this call, so the date
            // controls stay off until a later state enables them.
            case PLAYBACK_SEARCH_INIT:
                mTabTimeTitle.setEnabled(false);
                mPadPlaybackTimeTv.setEnabled(false);
                mFaceRightIv.setEnabled(false);
                mFaceLeftIv.setEnabled(false);
                showText(DateTimeUtil.c(control.getCalendar().getTime()));
                refresh();
                break;
            // Loading view through init, which also re-enables the date controls.
            case PLAYBACK_SEARCHING:
                showText(DateTimeUtil.c(control.getCalendar().getTime()));
                init();
                break;
            case PLAYBACK_SEARCH_SUCCESS:
                showText(DateTimeUtil.c(control.getCalendar().getTime()));
                // 0 means no start time was chosen, so midnight is used. The parse is on the epoch
                // day in the default zone; in UTC+8, for example, it yields -28800000, not 0.
                if(control.startTime == 0) {
                    try {
                        control.startTime = timeFormat.parse("00:00:00").getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The result goes to both bars before the current bar is scrolled to startTime.
                setFileSearch(control.fileSearch);
                searchFilesFrom(control.fileSearch, control.startTime);
                break;
            // Failure layout with the SD-card image, through onStart.
            case PLAYBACK_NO_CARD:
                showText(DateTimeUtil.c(control.getCalendar().getTime()));
                onStart();
                break;
            // Failure layout with the no-record image, through release.
            case PLAYBACK_SEARCH_NONE:
                showText(DateTimeUtil.c(control.getCalendar().getTime()));
                release();
                break;
            case PLAYBACK_SEARCH_FAIL:
                showText(DateTimeUtil.c(control.getCalendar().getTime()));
                // refresh must run before onStop. onStop then sets the button states and leaves
                // the time bar visible.
                refresh();
                onStop();
                break;
        }
    }

    /**
     * The only path that disables the sound button; every other state keeps it enabled.
     */
    private void resetControls() {
        // Full reset used when no window is bound. onUnbind(null) at the end puts the download
        // button back in its plain form.
        mTitleBar.a("");
        mLandscapeTitleBar.a("");
        mPlayBtn.setEnabled(false);
        mPlayBtn.setBackgroundResource(AppResources.drawable.live_play_selector);
        mSoundBtn.setEnabled(false);
        mEnlargeBtn.setEnabled(false);
        mPlaybackQualityBtn.setEnabled(false);
        mHistorySpeedBtn.setEnabled(false);
        mPlaybackPreviouslyBtn.setEnabled(false);
        mPlaybackVideoBtn.setEnabled(false);
        // Recording button visible and start button hidden, the same pair canSeek false gives in
        // updateForStatus.
        mPlaybackVideoBtn.setVisibility(View.VISIBLE);
        mPlaybackDownloadBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setEnabled(false);
        mPlaybackVideoStartBtn.setVisibility(View.GONE);

        mPadPlaybackTimeTv.setEnabled(false);
        mTabTimeTitle.setEnabled(false);
        mFaceRightIv.setEnabled(false);
        mFaceLeftIv.setEnabled(false);
        mPlayAllBtn.setEnabled(false);

        // Resets labels and bars and disables time-bar scrolling until a later setFileSearch.
        refresh();

        onUnbind(null);
    }

    /**
     * Order matters here. The search-state step runs first, the playback-status step then sets the
     * button states, and the canSeek check last decides which recording button is visible.
     */
    private void updateForStatus(BasePlayBackControl control) {
        // Both title bars show the control's time text, whichever orientation is current.
        mTitleBar.a(control.getTimeText());
        mLandscapeTitleBar.a(control.getTimeText());
        mPlayAllBtn.setEnabled(isDualWindowMode());
        mTabTimeTitle.setEnabled(true);
        mPadPlaybackTimeTv.setEnabled(true);
        mFaceRightIv.setEnabled(true);
        mFaceLeftIv.setEnabled(true);

        // Sound icon is refreshed on each status update from the global flag.
        updateSoundIcon();
        handleSearchState(control);

        // These branches override button states set by handleSearchState. For example, a failed
        // search sets them off through onStop, and a PLAYING status then turns them back on
        // through detachControl; any other status keeps the search-state buttons.
        if(control.getStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            detachControl(control);
        } else if(control.getStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS) {
            showControls();
        } else if(control.getStatus() == PlayBackEnum.PLAYBACK_READY_STATUS) {
            attachControl(control);
        } else if(control.getStatus() == PlayBackEnum.PLAYBACK_STOP_STATUS) {
            mPlayBtn.setBackgroundResource(AppResources.drawable.live_play_selector);
            mPlayBtn.setEnabled(false);
            mEnlargeBtn.setEnabled(false);
            mPlaybackPreviouslyBtn.setEnabled(false);
            mPlaybackVideoBtn.setEnabled(false);
            mPlaybackDownloadBtn.setEnabled(false);
            mPlaybackVideoStartBtn.setEnabled(false);
            mHistorySpeedBtn.setEnabled(false);
            mPlaybackQualityBtn.setEnabled(false);
        }
        // Decides last, so it overrides recording-button visibility set by earlier steps.
        if (control.canSeek()) {
            mPlaybackVideoBtn.setVisibility(View.GONE);
            mPlaybackVideoStartBtn.setVisibility(View.VISIBLE);
        } else {
            mPlaybackVideoBtn.setVisibility(View.VISIBLE);
            mPlaybackVideoStartBtn.setVisibility(View.GONE);
        }
    }
}
