/*
 * Connects the playback UI to whichever BasePlayBackControl is currently selected among the screen
 * frames in controlMap. setControl attaches the shared PlaybackUiCallback and the time-bar
 * callback to one control, and most handlers then act on currentControl. Button clicks, time-bar
 * scrolls, the date and time pickers and touch gestures become calls on that control. Playback
 * callbacks flow back into the PlayBackOpUi agent, filtered by playback id. One Handler carries
 * the delayed messages that auto-hide controls in landscape, clear saved-file tips and lift the
 * 500 ms click throttles.
 */
package com.mivarex.mira.playback.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezvizlog.OblatixLog;
import com.mivarex.mira.playback.download.PlaybackDownloadActivity;
import com.mivarex.mira.playback.realplay.PlayBackScreenFrameLayout;
import com.mivarex.mira.playback.ui.PlayBackOpAgent;
import com.mivarex.mira.playback.widget.CommonPromptManager;
import com.mivarex.mira.playback.widget.PlayBackQuality4500Window;
import com.mivarex.mira.playback.widget.PlayBackQualityHcWindow;
import com.mivarex.mira.playback.widget.PlayBackSpeedWindow;
import com.videogo.camera.CameraInfoEx;
import com.videogo.constant.Constant;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.PlaybackDownloadEvent;
import com.videogo.piccache.EzvizImageCache;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.ys.ysplayer.remoteplayback.MediaDownloadManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppResources;
import unnamed.DatePickerPopup;
import unnamed.HcPlayBackControl;
import unnamed.ImageCacheLoader;
import unnamed.LocalInfo;
import unnamed.LocalPlayBackControl;
import unnamed.LogEvent;
import unnamed.Logger2;
import unnamed.PlayBackOpUi;
import unnamed.PlaybackUiCallback;
import unnamed.TimePickerDialog;

/**
 * Implements the date popup's select and dismiss listeners and the time-bar callback, so the same
 * instance is registered on the popup and, through opAgent.setTimeBarListener, on the time bar.
 */
public class PlayBackOpControl implements DatePickerPopup.DateSelectListener, DatePickerPopup.DismissListener, TimeBarHorizontalScrollView.a {
    private static final String TAG = PlayBackOpControl.class.getName();
    /**
     * Always the Activity passed to the constructor; several handlers cast it back to Activity to
     * change orientation or read the window frame.
     */
    public Context context;
    public PlayBackOpUi opAgent;
    /**
     * Play-all and full-screen switching iterate every entry here, while the other handlers touch
     * only currentControl.
     */
    public HashMap<PlayBackScreenFrameLayout, BasePlayBackControl> controlMap;
    public CustomTouchListener touchListener;
    public PlayBackQuality4500Window quality4500Window;
    public PlayBackQualityHcWindow qualityHcWindow;
    /**
     * Set to 0 for HcPlayBackControl, 1 for LocalPlayBackControl and -1 when no control is set; a
     * control of any other type leaves the previous value unchanged. Passed to
     * opAgent.bindControl.
     */
    private int controlType;
    private DatePickerPopup datePopup;
    private PlayBackSpeedWindow speedWindow;
    /**
     * Cleared when play-all is pressed and set again by handler message 3 after 500 ms, so taps
     * inside that window only show the too-frequent toast.
     */
    private boolean playAllEnabled = true;
    /**
     * Shared by both record buttons and restored by message 4 after 500 ms, so tapping either one
     * throttles the other as well.
     */
    private boolean videoBtnEnabled = true;
    // 1: hide controls, 2: clear capture tip, 3/4: re-enable throttled buttons
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes 5000 ms after controls are shown or a prompt is dismissed; message 2
            // comes 5000 ms after a capture or recording is saved; 3 and 4 come 500 ms after the
            // throttled clicks.
            switch (msg.what) {
                case 1:
                    hideControls();
                    break;
                case 2:
                    Logger2.debug(TAG, "removeCaptureRunStart");
                    opAgent.onDestroy();
                    break;
                case 3:
                    playAllEnabled = true;
                    break;
                case 4:
                    videoBtnEnabled = true;
                    break;
            }
        }
    };
    /**
     * Each callback that takes a playback id first asks opAgent.isSupported, so events the agent
     * does not accept are dropped; the id-less callbacks act unconditionally. setControl installs
     * this on currentControl only.
     */
    private PlaybackUiCallback playBackListener = new PlaybackUiCallback() {
        @Override
        public final void onPlaybackStarting(int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                opAgent.attachControl(currentControl);
            }
        }

        @Override
        public final void onProgress(int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                opAgent.init();
            }
        }

        @Override
        public final void onPlayError(int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                opAgent.release();
            }
        }

        @Override
        public final void onSpeedChange(int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                opAgent.onStart();
            }
        }

        @Override
        public final void onSearchSuccess(int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                // Hands the agent the file search held by the current control, not one passed with
                // the event.
                opAgent.setFileSearch(currentControl.fileSearch);
            }
        }

        @Override
        public final void onSearchFailed(int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                opAgent.onStop();
            }
        }

        @Override
        public final void onPlayResumed(int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                opAgent.hideControls();
            }
        }

        @Override
        public final void onPlayPausedState(int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                opAgent.showControls();
            }
        }

        @Override
        public final void onPlayStopped(int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                opAgent.onPause();
                // Stopping also closes any open speed window and drops the reference, so the next
                // speed tap builds a new one.
                if (speedWindow != null) {
                    speedWindow.close();
                    speedWindow = null;
                }
            }
        }

        @Override
        public final void onPlayFailed(int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                opAgent.onResume();
            }
        }

        @Override
        public final void onSpeedStateChanged(int playBackId, boolean isEnable) {
            if (opAgent.isSupported(playBackId)) {
                opAgent.setEnabled(isEnable);
            }
        }

        @Override
        public final void onRecordStateChanged(int playBackId, boolean isLoading) {
            if (opAgent.isSupported(playBackId)) {
                opAgent.setLoading(isLoading);
            }
        }

        @Override
        public final void onCaptureFinished(int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                // After the agent detaches the control, sound is reapplied from the global
                // LocalInfo flag.
                opAgent.detachControl(currentControl);
                applyPlaybackMode();
            }
        }

        @Override
        public final void onSearchResult(RemoteFileSearch remoteFileSearch, int playBackId) {
            if (opAgent.isSupported(playBackId)) {
                // The search result is paired with the current control's startTime, so the agent
                // lists files from the point where playback began.
                opAgent.searchFilesFrom(remoteFileSearch, currentControl.startTime);
            }
        }

        @Override
        public final void onPlayFinish() {
            Utils.b(context, AppResources.StringIds.remoteplayback_capture_fail);
        }

        @Override
        public final void onCaptureSaved(String filePath) {
            opAgent.showTitle(filePath);
            // Removing the pending message 2 first restarts the 5000 ms timer, so a second save
            // inside the window extends the tip instead of ending it early.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 5000L);
        }

        @Override
        public final void onPlayStart() {
            opAgent.cancelTasks();
        }

        @Override
        public final void onRecordSaved(String filePath) {
            opAgent.showDate(filePath);
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 5000L);
        }

        @Override
        public final void onFileNameChanged(String fileName) {
            opAgent.showTip(fileName);
        }

        @Override
        public final void onPlayPaused() {
            opAgent.handlePlayPaused();
        }

        @Override
        public final void onQualityChanged(boolean isHdVideo) {
            // Only a true flag closes the windows; either reference may be null if that quality
            // window was never opened. The references are not cleared after closing.
            if (isHdVideo) {
                if (quality4500Window != null) {
                    quality4500Window.close();
                }
                if (qualityHcWindow != null) {
                    qualityHcWindow.close();
                }
            }
        }
    };
    public BasePlayBackControl currentControl;

    /**
     * ButterKnife binds the annotated onClick handler to the activity's views, so every matching
     * view tap arrives in onClick below.
     */
    public PlayBackOpControl(Activity activity, HashMap<PlayBackScreenFrameLayout, BasePlayBackControl> map) {
        this.context = activity;
        this.controlMap = map;
        this.opAgent = new PlayBackOpAgent(activity);
        ButterKnife.bind(this, activity);
        // gestureActive is raised by a(int) and cleared by b(int), so d() toggles full screen only
        // while no such gesture is in progress.
        this.touchListener = new CustomTouchListener() {
            boolean gestureActive = false;

            @Override
            public final boolean b() {
                // Returns true only while a control is set and its speed exceeds 1.0; the enlarge
                // button steps through the same speed field.
                return currentControl != null && currentControl.speed > 1.0F;
            }

            @Override
            public final void c() {
                toggleControls();
            }

            @Override
            public final void d() {
                if (!gestureActive) {
                    toggleFullScreen();
                }
            }

            @Override
            public final void a(float scale, RectF startRect, RectF endRect) {
                if (currentControl != null) {
                    // Zoom rectangles go to the current control only when one is set; otherwise
                    // the gesture is ignored.
                    currentControl.applyZoom(scale, startRect, endRect);
                }
            }

            @Override
            public final void a(int type) {
                gestureActive = true;
            }

            @Override
            public final void b(int type) {
                gestureActive = false;
                if (type == 0) {
                    // Only an end event of type 0 is logged.
                    OblatixLog.log(new LogEvent(120007));
                }
            }

            @Override
            public final boolean a() {
                return true;
            }
        };
    }

    /**
     * Detaches the callback and the time-bar listener from the outgoing control and closes its
     * sound before switching, so the old control stops driving the UI. Passing null still binds
     * the agent with type -1. A new prompt listener is installed on every call, and sound is then
     * opened or closed from the global flag.
     */
    public final void setControl(BasePlayBackControl control) {
        if (currentControl != null) {
            currentControl.listener = null;
            opAgent.setTimeBarListener(null);
            currentControl.closeSound();
        }
        currentControl = control;
        if (control != null) {
            currentControl.listener = playBackListener;
            opAgent.setTimeBarListener(this);
            if (control instanceof HcPlayBackControl) {
                this.controlType = 0;
            } else if (control instanceof LocalPlayBackControl) {
                this.controlType = 1;
            }
        } else {
            this.controlType = -1;
        }
        this.opAgent.bindControl(this.controlType, control);
        opAgent.setPromptListener(new CommonPromptManager.PromptListener() {
            @Override
            public final void onDismiss() {
                // A dismissed prompt schedules the auto-hide that showControls skipped while the
                // prompt was visible.
                handler.sendEmptyMessageDelayed(1, 5000L);
            }

            @Override
            public final void onShown() {
                showControls();
            }

            @Override
            public final void onClick(String tag) {
            }
        });
        applyPlaybackMode();
    }

    @OnClick
    public void onClick(View view) {
        BasePlayBackControl control;
        if (view.getId() == AppResources.PlaybackViewIds.download_btn) {
            if (currentControl instanceof HcPlayBackControl) {
                // An active download blocks a second one with a toast, before any cache or
                // activity work.
                if (MediaDownloadManager.INSTANCE.isDownloading()) {
                    Utils.b(context, AppResources.StringIds.playback_have_downloading_tip);
                    return;
                }
                EzvizImageCache.a(context);
                // Clears cached image files stored under the camera's cache key plus "_playback"
                // before the download screen opens.
                FileUtil.c(ImageCacheLoader.getCacheKey(((HcPlayBackControl) currentControl).cameraInfo) + "_playback");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentControl.startTime);
                Intent intent = new Intent(context, PlaybackDownloadActivity.class);
                // Data reaches PlaybackDownloadActivity through static setters instead of intent
                // extras, so they are all called before startActivity; setFileSearch is skipped
                // when the control has no search.
                PlaybackDownloadActivity.setStartTime(calendar.getTimeInMillis());
                PlaybackDownloadActivity.setDeviceInfo((DeviceInfoEx) currentControl.getSurface());
                PlaybackDownloadActivity.setCameraInfo((CameraInfoEx) currentControl.getPlayer());
                if (currentControl.fileSearch != null) {
                    PlaybackDownloadActivity.setFileSearch(currentControl.fileSearch);
                }
                context.startActivity(intent);
                return;
            }
        } else {
            if (view.getId() == AppResources.PlaybackViewIds.play_btn) {
                OblatixLog.log(new LogEvent(120011));
                BasePlayBackControl b1 = this.currentControl;
                // The time-bar calendar is used only when the status matches none of ready,
                // playing or paused, in which case a new search starts at that time.
                Calendar calendar = this.opAgent.getCalendarFor(currentControl);
                if (b1.getStatus() == PlayBackEnum.PLAYBACK_READY_STATUS) {
                    b1.stop();
                }
                else if (b1.getStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
                    b1.release();
                }
                else if (b1.getStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS) {
                    b1.resume();
                }
                else {
                    b1.startSearch(null, calendar);
                }
                // After any status branch, the frame's width and height and then a scale of 1.0 go
                // to the touch listener, followed by nextFrame on the control.
                this.touchListener.a(this.currentControl.view.getFrameView().getWidth(), this.currentControl.view.getFrameView().getHeight());
                this.touchListener.a(1.0f);
                this.currentControl.nextFrame();
                return;
            }
            if (view.getId() == AppResources.PlaybackViewIds.tab_time_title || view.getId() == AppResources.PlaybackViewIds.pad_date_time) {
                if (this.currentControl == null) {
                    return;
                }
                // Refuses to open the picker when the device clock reads earlier than 2012-01-01,
                // the same floor at which the previous-day button stops.
                if (getMinDate() != null && new Date().before(getMinDate())) {
                    Utils.b(this.context, AppResources.StringIds.calendar_setting_error);
                    return;
                }
                // A popup that is already showing is left alone, so repeated taps don't stack
                // pickers.
                if (this.datePopup != null && this.datePopup.popupWindow != null && this.datePopup.popupWindow.isShowing()) {
                    return;
                }
                this.datePopup = new DatePickerPopup((Activity) this.context, (RelativeLayout) this.opAgent.getContentView(), this.opAgent.getStatus(), this.currentControl.getCalendar().getTime(), this.currentControl.getPlayer());
                ((Activity) this.context).setRequestedOrientation(1);
                this.datePopup.listener = this;
                this.datePopup.dismissListener = this;
                // From the pad date view, the pending auto-hide is cancelled and the toolbar is
                // shown so the controls stay visible behind the picker.
                if (view.getId() == AppResources.PlaybackViewIds.pad_date_time) {
                    handler.removeMessages(1);
                    this.opAgent.showToolbar();
                    return;
                }
                return;
            } else {
                if (view.getId() == AppResources.PlaybackViewIds.play_all_btn) {
                    if (!playAllEnabled) {
                        Utils.b(context, AppResources.StringIds.ptz_operation_too_frequently);
                        return;
                    } else {
                        OblatixLog.log(new LogEvent(120012));
                        playAllEnabled = false;
                        // isBusy sets the direction for every visible frame. When true, paused
                        // controls resume and the others restart a search from their own
                        // startTime. When false, playing controls are released and the rest are
                        // stopped. Hidden frames are skipped, and sound is then enabled only in
                        // the false case.
                        boolean isBusy = this.opAgent.isBusy();
                        for (Map.Entry<PlayBackScreenFrameLayout, BasePlayBackControl> entry : this.controlMap.entrySet()) {
                            control = entry.getValue();
                            if (control.view.getFrameView().getVisibility() == View.VISIBLE) {
                                if (isBusy) {
                                    if (control.isPaused()) {
                                        control.resume();
                                        continue;
                                    }
                                    control.startSearch(null, DateTimeUtil.a(control.startTime));
                                    continue;
                                }
                                if (control.getStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
                                    control.release();
                                } else {
                                    control.stop();
                                }
                            }
                        }
                        opAgent.setSoundEnabled(!isBusy);
                        Message obtain = Message.obtain();
                        obtain.what = 3;
                        handler.sendMessageDelayed(obtain, 500L);
                        return;
                    }
                } else if (view.getId() == AppResources.PlaybackViewIds.sound_btn) {
                    OblatixLog.log(new LogEvent(120013));
                    // The sound button calls reverse on the current control.
                    currentControl.reverse();
                    return;
                } else if (view.getId() == AppResources.PlaybackViewIds.playback_previously_btn) {
                    OblatixLog.log(new LogEvent(120017));
                    // The previously button maps to fastForward on the current control.
                    currentControl.fastForward();
                    return;
                } else if (view.getId() == AppResources.PlaybackViewIds.playback_video_btn) {
                    if (this.videoBtnEnabled) {
                        OblatixLog.log(new LogEvent(120018));
                        this.currentControl.pause();
                        // Message 4 re-enables both record buttons after 500 ms; the flag is
                        // cleared only after the message is queued.
                        handler.sendEmptyMessageDelayed(4, 500L);
                        this.videoBtnEnabled = false;
                        return;
                    } else {
                        Utils.b(this.context, AppResources.StringIds.ptz_operation_too_frequently);
                        return;
                    }
                }
                else if (view.getId() == AppResources.PlaybackViewIds.playback_video_start_btn) {
                    if (this.videoBtnEnabled) {
                        OblatixLog.log(new LogEvent(120018));
                        this.currentControl.startVideo();
                        handler.sendEmptyMessageDelayed(4, 500L);
                        this.videoBtnEnabled = false;
                        return;
                    } else {
                        Utils.b(this.context, AppResources.StringIds.ptz_operation_too_frequently);
                        return;
                    }
                }
                else if (view.getId() == AppResources.PlaybackViewIds.history_speed_btn) {
                    OblatixLog.log(new LogEvent(120019));
                    // A new speed window is built on each tap; the field is kept so onPlayStopped
                    // can close it.
                    this.speedWindow = new PlayBackSpeedWindow(this.context, this.opAgent.getContentView(), this.opAgent.getStatus(), this.currentControl);
                    return;
                }
                else if (view.getId() == AppResources.PlaybackViewIds.playback_quality_btn) {
                    OblatixLog.log(new LogEvent(120020));
                    // A local control gets the 4500 quality window; every other control is cast to
                    // HcPlayBackControl for the Hc window.
                    if (this.currentControl instanceof LocalPlayBackControl) {
                        this.quality4500Window = new PlayBackQuality4500Window(this.context, this.opAgent.getContentView(), this.opAgent.getStatus(), (LocalPlayBackControl) this.currentControl);
                        return;
                    } else {
                        this.qualityHcWindow = new PlayBackQualityHcWindow(this.context, this.opAgent.getContentView(), this.opAgent.getStatus(), (HcPlayBackControl) this.currentControl);
                        return;
                    }
                }
                else if (view.getId() == AppResources.PlaybackViewIds.face_left_iv || view.getId() == AppResources.PlaybackViewIds.pad_pre_day) {
                    if (this.currentControl == null) {
                        return;
                    }
                    Calendar calendar = this.currentControl.getCalendar();
                    // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, so
                    // stepping back stops at 1 January 2012.
                    if (calendar.get(1) == 2012 && calendar.get(2) == 0 && calendar.get(5) == 1) {
                        return;
                    }
                    this.opAgent.refresh();
                    // Day minus one with the time reset to 00:00:00; a lenient Calendar rolls day
                    // 0 into the previous month, so 1 March becomes 28 or 29 February. seekToDate
                    // then restarts the search.
                    calendar.set(calendar.get(1), calendar.get(2), calendar.get(5) - 1, 0, 0, 0);
                    seekToDate(calendar.getTime());
                    return;
                }
                else if (view.getId() == AppResources.PlaybackViewIds.face_right_iv || view.getId() == AppResources.PlaybackViewIds.pad_next_day) {
                    if (this.currentControl == null) {
                        return;
                    }
                    Calendar calendar = this.currentControl.getCalendar();
                    Calendar instance = Calendar.getInstance();
                    // Stepping forward stops once the control's date equals today's date on the
                    // device clock.
                    if (calendar.get(1) == instance.get(1) && calendar.get(2) == instance.get(2) && calendar.get(5) == instance.get(5)) {
                        return;
                    }
                    this.opAgent.refresh();
                    // Day plus one at midnight; leniency turns 31 January plus one into 1
                    // February.
                    calendar.set(calendar.get(1), calendar.get(2), calendar.get(5) + 1, 0, 0, 0);
                    seekToDate(calendar.getTime());
                    return;
                }
                else if (view.getId() == AppResources.PlaybackViewIds.playback_capture_iv) {
                    // Opens the album list route, then makes the same opAgent.onDestroy call that
                    // message 2 makes.
                    ARouter.getInstance().build("/album/list").navigation();
                    this.opAgent.onDestroy();
                    return;
                }
                else if (view.getId() == AppResources.PlaybackViewIds.enlarge_btn) {
                    OblatixLog.log(new LogEvent(120016));
                    if (this.currentControl == null) {
                        return;
                    }
                    float speed = this.currentControl.speed;
                    float f = 2.0f;
                    // zoom steps cycle 1 -> 2 -> 4 -> 8 -> 1
                    if (!Constant.c && this.context.getResources().getConfiguration().orientation == 1 && this.opAgent.getCurrentIndex() != 1) {
                        this.enterFullScreen();
                    }
                    else if (speed >= 1.0f && speed < 2.0f) {
                        f = 2.0f;
                    }
                    else if (speed >= 2.0f && speed < 4.0f) {
                        f = 4.0f;
                    }
                    else if (speed >= 4.0f && speed < 8.0f) {
                        f = 8.0f;
                    }
                    else {
                        f = 1.0f;
                    }
                    // Frame width and height and then the chosen scale go to the touch listener;
                    // the control's speed itself is not set here.
                    this.touchListener.a(this.currentControl.view.getFrameView().getWidth(), this.currentControl.view.getFrameView().getHeight());
                    this.touchListener.a(f);
                    return;
                }
                else if (view.getId() == AppResources.PlaybackViewIds.remoteplayback_time_tv) {
                    OblatixLog.log(new LogEvent(120005));
                    if (this.currentControl != null) {
                        // Seeded from the control's startTime, or from today at 00:00:00 when
                        // startTime is 0; fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND.
                        final Calendar instance2 = Calendar.getInstance();
                        if (this.currentControl.startTime != 0L) {
                            instance2.setTimeInMillis(this.currentControl.startTime);
                        } else {
                            instance2.set(11, 0);
                            instance2.set(12, 0);
                            instance2.set(13, 0);
                        }
                        new TimePickerDialog.Builder(this.context).setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public final void onTimeSet(int[] timeArray) {
                                currentControl.stop();
                                instance2.set(11, timeArray[0]);
                                instance2.set(12, timeArray[1]);
                                currentControl.startSearch(null, instance2);
                                opAgent.searchFilesFrom(currentControl.fileSearch, currentControl.startTime);
                            }
                        }).setTime(instance2.get(11), instance2.get(12), this.context.getString(AppResources.StringIds.select_time)).show();
                        return;
                    }
                    return;
                }
                else {
                    if (view.getId() == AppResources.PlaybackViewIds.mode_switch_tv) {
                        // The mode-switch label is the only remaining id handled; it toggles
                        // between single-frame and multi-frame mode.
                        this.toggleFullScreen();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Same as the full-screen branch of toggleFullScreen, but it does nothing when the agent index
     * is already 1 and calls nextFrame only after switching.
     */
    private void enterFullScreen() {
        if (this.currentControl == null) {
            return;
        }
        if (this.opAgent.getCurrentIndex() != 1) {
            OblatixLog.log(new LogEvent(120014));
            this.opAgent.setViewMode(1);
            for (Map.Entry<PlayBackScreenFrameLayout, BasePlayBackControl> entry : this.controlMap.entrySet()) {
                BasePlayBackControl control = entry.getValue();
                if (control != this.currentControl) {
                    control.stopPlayback();
                }
            }
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            // In portrait the height is width × 0.5625, so a width of 1080 px gives 607.5 → 607
            // after the int cast. In other orientations it is the screen height minus the top of
            // the visible display frame.
            int height = (int) (((double) displayMetrics.widthPixels) * 0.5625d);
            if (this.context.getResources().getConfiguration().orientation != 1) {
                Rect rect = new Rect();
                ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                height = displayMetrics.heightPixels - rect.top;
            }
            this.touchListener.a(width, height);
            // Touch gestures are attached only in single-frame mode; toggleFullScreen removes the
            // listener when leaving that mode.
            this.currentControl.view.getTouchView().setOnTouchListener(this.touchListener);
            Logger2.debug("画面数量：", "单画面支持电子放大");
            this.currentControl.nextFrame();
        }
    }

    @Override
    public final void onDateSelected(PopupWindow window, Date selectedDate) {
        if (window.isShowing()) {
            window.dismiss();
            seekToDate(selectedDate);
        }
    }

    @Override
    public final void a(int playBackId) {
        // The time-bar callback with an id unbinds the current control from the agent.
        opAgent.onUnbind(currentControl);
    }

    @Override
    public final void a() {
        currentControl.stop();
        handler.removeMessages(1);
    }

    @Override
    public final void b() {
        // A null time-bar time is logged as a warning and ends the handler before any control
        // change.
        Calendar calendar = this.opAgent.getCalendarFor(currentControl);
        if (calendar == null) {
            Logger2.warn(TAG, "onScrollStop: getTimeBarTime == null");
            return;
        }
        showControls();
        Calendar currentCalendar = this.currentControl.getCalendar();
        int hour = calendar.get(11);
        int minute = calendar.get(12);
        int second = calendar.get(13);
        int year = calendar.get(1);
        int month = calendar.get(2);
        // Field 6 is DAY_OF_YEAR, so the tDay + 1 test works only within one year; scrolling from
        // 31 December to 1 January fails the year check and takes the search branch.
        int day = calendar.get(6);
        int tYear = currentCalendar.get(1);
        int tMonth = currentCalendar.get(2);
        int tDay = currentCalendar.get(6);
        boolean flag = false;
        // scrolled exactly onto midnight of the following day
        if (hour == 0 && minute == 0 && second == 0 && tYear == year && tMonth == month && (tDay + 1) == day) {
            flag = true;
        }
        // Example: control on day 100 and bar at 00:00:00 on day 101 of the same year gives
        // newTime on day 100 at midnight. The control stops and its startTime is set to that
        // instant with no new search. Any other bar position starts a search from the bar time.
        if (flag) {
            Calendar newTime = Calendar.getInstance();
            newTime.setTime(calendar.getTime());
            newTime.set(11, 0);
            newTime.set(12, 0);
            newTime.set(13, 0);
            newTime.add(6, -1);
            currentControl.stop();
            currentControl.startTime = newTime.getTimeInMillis();
        } else {
            currentControl.startSearch(null, this.opAgent.getCalendarFor(currentControl));
        }
    }

    private void seekToDate(Date date) {
        // Stops only when playback is not already stopped, then refreshes the agent before the new
        // search.
        if (this.currentControl.getStatus() != PlayBackEnum.PLAYBACK_STOP_STATUS) {
            this.currentControl.stop();
        }
        this.opAgent.refresh();
        this.opAgent.showText(DateTimeUtil.c(date));
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // The control's calendar is replaced with a new instance holding the picked date, so the
        // day buttons step from that date.
        this.currentControl.calendar = instance;
        this.currentControl.startSearch(null, instance);
    }

    private static Date getMinDate() {
        try {
            // Parsed on each call in the device locale; null only when parsing fails, and callers
            // then skip the floor check.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2012-01-01");
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void showControls() {
        // Only landscape (orientation 2) auto-hides. The pending hide is cancelled, the toolbar
        // shown, and a new hide scheduled after 5000 ms unless a prompt is showing, in which case
        // the prompt's dismiss listener schedules it.
        if (this.context != null && this.context.getResources().getConfiguration().orientation == 2) {
            handler.removeMessages(1);
            this.opAgent.showToolbar();
            CommonPromptManager manager = this.opAgent.getPromptManager();
            if (manager == null || !manager.hasShowingPrompt()) {
                handler.sendEmptyMessageDelayed(1, 5000L);
            }
        }
    }

    private void hideControls() {
        // In landscape a showing prompt keeps the controls visible; in portrait the code always
        // reaches updateUi.
        handler.removeMessages(1);
        if (this.context != null && this.context.getResources().getConfiguration().orientation == 2) {
            CommonPromptManager manager = this.opAgent.getPromptManager();
            if (manager != null && manager.hasShowingPrompt()) {
                return;
            }
        }
        this.opAgent.updateUi();
    }

    public final boolean toggleControls() {
        // Returns true only when it hid the controls in landscape with agent mode 0; portrait
        // returns false without changing anything.
        if (this.context.getResources().getConfiguration().orientation == 2) {
            if (this.opAgent.getMode() == 0) {
                hideControls();
                return true;
            } else {
                showControls();
                return false;
            }
        }
        return false;
    }

    private void applyPlaybackMode() {
        // The global LocalInfo sound flag decides; with no control set, nothing happens.
        if (LocalInfo.getInstance().soundOpen) {
            if (this.currentControl != null) {
                this.currentControl.openSound();
            }
        } else if (this.currentControl != null) {
            this.currentControl.closeSound();
        }
    }

    public final void toggleFullScreen() {
        if (this.currentControl == null) {
            return;
        }
        // At index 1 it leaves single-frame mode: mode 2 is set, other controls that are
        // extra-stopped or encrypted seek to start, and the touch listener is removed. Otherwise
        // it enters mode 1 and stops the other controls, as enterFullScreen does. nextFrame runs
        // in both cases.
        if (this.opAgent.getCurrentIndex() == 1) {
            OblatixLog.log(new LogEvent(120015));
            this.opAgent.setViewMode(2);
            for (Map.Entry<PlayBackScreenFrameLayout, BasePlayBackControl> entry : this.controlMap.entrySet()) {
                BasePlayBackControl control = entry.getValue();
                if (control != this.currentControl) {
                    if (control.isExtraStopped()) {
                        control.seekToStart();
                    } else if (control.isEncrypted()) {
                        control.seekToStart();
                    }
                }
            }
            this.currentControl.view.getTouchView().setOnTouchListener(null);
        } else {
            OblatixLog.log(new LogEvent(120014));
            this.opAgent.setViewMode(1);
            for (Map.Entry<PlayBackScreenFrameLayout, BasePlayBackControl> entry2 : this.controlMap.entrySet()) {
                BasePlayBackControl control2 = entry2.getValue();
                if (control2 != this.currentControl) {
                    control2.stopPlayback();
                }
            }
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = (int) (((double) displayMetrics.widthPixels) * 0.5625d);
            if (this.context.getResources().getConfiguration().orientation != 1) {
                Rect rect = new Rect();
                ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                height = displayMetrics.heightPixels - rect.top;
            }
            this.touchListener.a(width, height);
            this.currentControl.view.getTouchView().setOnTouchListener(this.touchListener);
            Logger2.debug("画面数量：", "单画面支持电子放大");
        }
        this.currentControl.nextFrame();
    }

    public final void updateTouchListener() {
        if (this.currentControl == null) {
            return;
        }
        if (this.opAgent.getCurrentIndex() == 1) {
            // Recomputes the same full-screen size so the listener gets the current dimensions;
            // outside index 1 the listener is removed.
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = (int) (((double) displayMetrics.widthPixels) * 0.5625d);
            if (this.context.getResources().getConfiguration().orientation != 1) {
                Rect rect = new Rect();
                ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                height = displayMetrics.heightPixels - rect.top;
            }
            this.touchListener.a(width, height);
            this.currentControl.view.getTouchView().setOnTouchListener(this.touchListener);
            return;
        }
        this.currentControl.view.getTouchView().setOnTouchListener(null);
    }

    public final void setViewMode(int viewMode) {
        this.opAgent.setViewMode(viewMode);
    }

    @Override
    public final void onPopupDismissed() {
        // Reschedules the auto-hide only when none is pending and the mode is 0, then returns
        // orientation to sensor (4), undoing the portrait lock set when the picker opened.
        if (!handler.hasMessages(1) && this.opAgent.getMode() == 0) {
            handler.sendEmptyMessageDelayed(1, 5000L);
        }
        ((Activity) this.context).setRequestedOrientation(4);
    }

    /**
     * greenrobot EventBus delivers this event on the main thread; the handler logs both error
     * codes and refreshes the agent's download state for the current control.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaybackDownloadEvent playbackDownloadEvent) {
        Logger2.info(TAG, "PlaybackDownloadEvent  errorCode = " + playbackDownloadEvent.b + " errorCodeSub = " + playbackDownloadEvent.c);
        this.opAgent.updateDownloadState(currentControl);
    }
}
