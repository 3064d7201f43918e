/*
 * Drives remote playback of one camera's recordings inside one window of a playback screen.
 * startSearch builds a fresh RemotePlayBackManager bound to the device, camera, TextureView
 * surface and messageHandler, then passes it to the shared RemotePlayBackHelper, whose task
 * methods are called for search, play, pause, resume, stop, recording, capture and zoom.
 * messageHandler receives the numbered progress and result messages, updates the PlayBackAgent
 * view, forwards events to the inherited listener and starts a one-second timer while playing. The
 * overrides map base-class controls onto those tasks: release pauses, play resumes, pause toggles
 * recording, resume stops recording, fastForward captures a picture and reverse toggles sound.
 * Stopping or pausing first resets zoom and saves a cover snapshot, and password or playback
 * errors stop playback before a dialog or failure text is shown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.playback.manager.BasePlayBackControl;
import com.mivarex.mira.playback.manager.PLAYBACK_SPEED;
import com.mivarex.mira.playback.manager.PlayBackEnum;
import com.mivarex.mira.playback.manager.PlayBackSearchEnum;
import com.mivarex.mira.playback.realplay.PlayBackScreenFrameLayout;
import com.mivarex.mira.playback.ui.PlayBackAgent;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.arouter.IHcCommonService;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.piccache.EzvizImageCache;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.ys.ysplayer.remoteplayback.RemotePlayBackHelper;
import com.ys.ysplayer.remoteplayback.RemotePlayBackManager;

import java.io.File;
import java.util.Calendar;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also listens to its own TextureView, so the play surface can be handed to the current manager
 * whenever the texture appears or goes away.
 */
public final class HcPlayBackControl extends BasePlayBackControl implements TextureView.SurfaceTextureListener {

    public String logTag = "HcPlayBackControl";

    /**
     * Replaced by a new instance on every startSearch and null until the first one, which is why
     * most methods check it before use.
     */
    private RemotePlayBackManager m_RemotePlayBackManager = null;
    /**
     * At most one password dialog is kept; every show or button press dismisses and clears the
     * previous one.
     */
    private AlertDialog mPasswordDialog = null; // 密码错误提示
    /**
     * Nothing here sets it to true. While it is true the dialog hides the forgot-password link and
     * the title, and shows the parse failure text in place of the first message.
     */
    private boolean parsePasswordFailure = false;


    /**
     * Reassigned each time a password dialog is built, so the button handlers always read the
     * input of the dialog being shown.
     */
    private EditText passwordInput;
    private TextureView textureView;
    private RemotePlayBackHelper playBackHelper;

    /**
     * CUSTOM when cameraInfo.x.d is non-null, otherwise CLEAR; set both here and in
     * reloadWithQuality.
     */
    public PLAYBACK_QUALITY playbackQuality = PLAYBACK_QUALITY.CLEAR;

    public DeviceInfoEx deviceInfo;
    public CameraInfoEx cameraInfo;

    public HcPlayBackControl(Activity activity, PlayBackScreenFrameLayout view, DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo) {
        // The agent wraps the screen layout and is the only path through which this class changes
        // the UI.
        this.view = new PlayBackAgent(activity, view, this);
        this.playBackHelper = RemotePlayBackHelper.getInstance();
        this.deviceInfo = deviceInfo;
        this.cameraInfo = cameraInfo;
        this.context = activity;
        this.textureView = view.findViewById(AppResources.PlaybackViewIds.texture_view);
        // Registered before any manager exists; onSurfaceTextureAvailable later passes the texture
        // to whichever manager is current.
        this.textureView.setSurfaceTextureListener(this);

        ButterKnife.bind(this, view);
        // The inherited soundEnabled value stays on if already set; otherwise
        // deviceInfo.u("support_quickplay_way") returning 1 enables it.
        setSoundEnabled(soundEnabled || this.deviceInfo.u("support_quickplay_way") == 1);
        setFullScreen(this.deviceInfo.u("support_quickplay_way") == 1);
        setRecording(this.deviceInfo.u("support_replay_download") == 1);

        // A null cameraInfo or a null cameraInfo.x both fall back to CLEAR quality, so the field
        // dereference on the next line never runs on null.
        boolean isSupportClient = cameraInfo != null && cameraInfo.x != null;
        if (isSupportClient && cameraInfo.x.d != null) {
            playbackQuality = PLAYBACK_QUALITY.CUSTOM;
        } else {
            playbackQuality = PLAYBACK_QUALITY.CLEAR;
        }
    }

    /**
     * Starts a new playback at the given moment. Password may be null; the password dialog's
     * confirm button supplies the typed one.
     */
    @Override
    public final void startSearch(String password, Calendar calendar) {
        if(deviceInfo != null && cameraInfo != null) {
            Logger2.info(logTag, "startPlayBack  deviceId : " + deviceInfo.z() + " cameraName : " + cameraInfo.e() + " selectTime : " + DateTimeUtil.d(calendar) + " status : " + getStatus());
        }
        // A call while already playing or ready is ignored. reloadWithQuality therefore calls
        // stop() first, or its restart would be dropped.
        if (PlayBackEnum.PLAYBACK_PLAYING_STATUS == getStatus() || PlayBackEnum.PLAYBACK_READY_STATUS == getStatus()) {
            return;
        }
        // A null calendar means today at 00:00:00; Calendar.set with six fields leaves the
        // millisecond field at its current value.
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        }
        // startTime is the position the password dialog and the quality reload later restart from.
        this.startTime = calendar.getTimeInMillis();
        this.calendar = calendar;


        // remember the last searched filesearch so that if the user clicked the same day, we reuse
        // the last searched result
        RemoteFileSearch lastSearch = null;
        if (m_RemotePlayBackManager != null) {
            lastSearch = m_RemotePlayBackManager.getRemoteFileSearch();
        }
        // The mode argument is 4 when both deviceInfo.aw() and deviceInfo.ax() are non-empty,
        // otherwise 0; an empty string or null in either gives 0.
        m_RemotePlayBackManager = new RemotePlayBackManager(context,
                !TextUtils.isEmpty(deviceInfo.aw()) && !TextUtils.isEmpty(deviceInfo
                        .ax()) ? 4 : 0);
        m_RemotePlayBackManager.setHandler(messageHandler);
        m_RemotePlayBackManager.setDeviceCamera(deviceInfo, cameraInfo);
        // getSurfaceTexture() returns null if the texture is not yet available; the surface
        // listener then supplies it later.
        m_RemotePlayBackManager.setPlaySurface(textureView.getSurfaceTexture());
        m_RemotePlayBackManager.getRemoteFileSearch().a(calendar);
        m_RemotePlayBackManager.setOpenSound(LocalInfo.getInstance().soundOpen && view.isSoundAllowed());
        // A link mode of 1 passes 1; any other link mode passes 4.
        m_RemotePlayBackManager.setHcNetLogInfo(view.getLinkMode() != 1 ? 4 : 1);
        this.fileSearch = m_RemotePlayBackManager.getRemoteFileSearch();
        // Reuse needs lastSearch.h to be true and the two searches' e calendars within 1000 ms.
        // For example, 00:00:00.120 and 00:00:00.870 differ by 750 ms and reuse; values a day
        // apart never do.
        if (lastSearch != null && lastSearch.h && Math.abs(lastSearch.e.getTimeInMillis()
                - m_RemotePlayBackManager.getRemoteFileSearch().e.getTimeInMillis()) < 1000) {
            m_RemotePlayBackManager.setRemoteFileSearch(lastSearch);
            m_RemotePlayBackManager.getRemoteFileSearch().a(calendar);
        } else {
            // Only a fresh search is marked as searching and reported through onProgress; a reused
            // result skips both.
            this.searchState = PlayBackSearchEnum.PLAYBACK_SEARCHING;
            if (listener != null) listener.onProgress(view.getWindowIndex());
        }
        if (listener != null) listener.onPlaybackStarting(view.getWindowIndex());
        view.showLoading();
        // The result arrives later through messageHandler, as 211, 212 or 213 for the search and
        // 101 to 105 or 107 while connecting and playing.
        playBackHelper.startRemotePlayBackTask(m_RemotePlayBackManager, password, calendar, null);
        // Every new playback starts at normal speed. This also tells the listener about the speed
        // and applies it to the new manager.
        setSpeed(PLAYBACK_SPEED.ONE);
        Logger2.info(logTag, "startPlayBack");
    }


    /**
     * Pauses playback despite its name. It does nothing unless the status is PLAYING, so repeated
     * calls are harmless.
     */
    @Override
    public final void release() {
        Logger2.info(logTag, "pauseRemotePlayBack");
        if (getStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            return;
        }
        stopOsdTimer();
        // Zoom is reset before the snapshot, so the saved cover is taken with the display region
        // cleared and the zoom scale back at 1.0.
        nextFrame();
        captureSnapshot();
        view.showPaused();
        // An active recording is finished before the pause task, which also sends onRecordSaved
        // with the file name.
        if (fileName != null) {
            resume();
        }
        if (m_RemotePlayBackManager != null) {
            playBackHelper.pauseRemotePlayBackTask(m_RemotePlayBackManager);
        }
        if(listener != null) listener.onPlayPausedState(view.getWindowIndex());
    }

    /**
     * Resumes only a paused session that still has a manager. The OSD timer restarts here because
     * release stopped it.
     */
    @Override
    public final void play() {
        if (m_RemotePlayBackManager == null || !isPaused()) {
            return;
        }
        Logger2.info(logTag, "resumeRemotePlayBack");
        startOsdTimer();
        view.showLoading();
        if (m_RemotePlayBackManager != null) {
            //恢复回放
            playBackHelper.resumeRemotePlayBackTask(m_RemotePlayBackManager);
        }

        if(listener != null) listener.onPlaybackStarting(view.getWindowIndex());
    }

    /**
     * Changing the speed while recording first ends the recording; reapplying the same speed keeps
     * it running.
     */
    @Override
    public final boolean setSpeed(PLAYBACK_SPEED playbackSpeed) {
        if (this.speedType != playbackSpeed) {
            if (fileName != null) {
                resume();
            }
        }
        this.speedType = playbackSpeed;
        if (listener != null) listener.onSpeedChange(speedType.value);
        // Returns whatever the manager reports for the new speed factor. The 104/107 handler calls
        // this after each play success to reapply the stored speed.
        return m_RemotePlayBackManager.adjustPlaySpeed(playbackSpeed.speed);
    }

    /**
     * Stopping an already stopped session returns at once, so stop() can be called freely from
     * error paths and from reloadWithQuality.
     */
    @Override
    public final void stop() {
        Logger2.info(logTag, "stopRemotePlayBack status : " + getStatus());

        if (getStatus() == PlayBackEnum.PLAYBACK_STOP_STATUS) {
            return;
        }
        stopOsdTimer();
        nextFrame();
        captureSnapshot();
        if (fileName != null) {
            resume();
        }
        if (m_RemotePlayBackManager != null) {
            playBackHelper.stopRemotePlayBackTask(m_RemotePlayBackManager);
        }
        view.showStopped();
        if (listener != null) listener.onPlayStopped(view.getWindowIndex());
        // An interrupted search goes back to INIT so it is not left marked as in progress; a
        // finished or failed search state is left as it is.
        if (searchState == PlayBackSearchEnum.PLAYBACK_SEARCHING) {
            searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
        }
    }

    /**
     * Toggles recording. An active recording is ended through resume(); otherwise a new one starts
     * only if StorageUtils.b() is true and StorageUtils.a() reports at least 20 × 1024 × 1024 =
     * 20,971,520.
     */
    @Override
    public final void pause() {
        if (fileName != null) {
            resume();
        } else {
            if (!StorageUtils.b()) {
                Toast.makeText(context, AppResources.PlaybackStrings.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (StorageUtils.a() < 20 * 1024 * 1024) {
                    Toast.makeText(context, AppResources.PlaybackStrings.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (m_RemotePlayBackManager != null) {
                        // The task's result is handled by messageHandler cases 110 and 111, logged
                        // as record start success and failure; success opens the file through
                        // openFile.
                        MediaStateManager.getInstance().onMediaAction(2);
                        playBackHelper.startRecordTask(m_RemotePlayBackManager);
                    }
                }
            }
        }
    }

    /**
     * Ends the recording and resets the per-recording tick counter. The listener receives the file
     * name before it is cleared, so this must only run while fileName is non-null, as every caller
     * here checks.
     */
    @Override
    public final void resume() {
        fileIndex = 0;
        MediaStateManager.getInstance().onMediaAction(2);
        if (m_RemotePlayBackManager != null) {
            playBackHelper.stopRecordTask(m_RemotePlayBackManager);
        }
        view.showRecordStopped();

        if(listener != null) listener.onRecordSaved(fileName);
        fileName = null;
    }

    /**
     * Captures a still picture. The free-space floor is 10 × 1024 × 1024 = 10,485,760, half the
     * recording limit; results come back as messages 108 and 109.
     */
    @Override
    public final void fastForward() {
        if (!StorageUtils.b()) {
            Toast.makeText(context, AppResources.PlaybackStrings.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (StorageUtils.a() < 10 * 1024 * 1024) {
                Toast.makeText(context, AppResources.PlaybackStrings.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (m_RemotePlayBackManager != null) {
                    //利用manager获取图片
                    playBackHelper.capturePictureTask(m_RemotePlayBackManager);
                }
            }
        }
    }

    /**
     * Toggles sound through the shared LocalInfo flag, so the choice also applies to the next
     * startSearch, which reads soundOpen when building the manager.
     */
    @Override
    public final void reverse() {
        if (LocalInfo.getInstance().soundOpen) {
            LocalInfo.getInstance().soundOpen = false;
            m_RemotePlayBackManager.closeSound();
        } else {
            LocalInfo.getInstance().soundOpen = true;
            m_RemotePlayBackManager.openSound();
        }

        if(listener != null) listener.onPlayPaused();
    }

    /**
     * Passing false clears cameraInfo.x.d, so quality falls to CLEAR; passing true keeps the
     * current value and quality follows it. Playback then restarts at startTime with no password.
     */
    public final void reloadWithQuality(boolean isClear) {
        if (!isClear) {
            cameraInfo.x.d = null;
        }

        // 播放清晰度将重新加载
        if (listener != null) listener.onQualityChanged(true);
        if (cameraInfo.x.d != null) {
            playbackQuality = PLAYBACK_QUALITY.CUSTOM;
        } else {
            playbackQuality = PLAYBACK_QUALITY.CLEAR;
        }
        // startTime is copied before stop(), so the restart uses the position reached before
        // stopping.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        stop();
        startSearch(null, calendar);
    }

    @Override
    public final String getTimeText() {
        if (cameraInfo == null) return "";
        return cameraInfo.e();
    }

    /**
     * Applies only while playing and when both rectangles are given; the scale is stored in the
     * inherited speed field and shown on the view.
     */
    @Override
    public final void applyZoom(float scaleFactor, RectF oriRectF, RectF newRectF) {
        if (oriRectF == null || newRectF == null || m_RemotePlayBackManager == null) return;
        if (getStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS) return;
        playBackHelper.setDisplayRegionTask(m_RemotePlayBackManager, true, oriRectF, newRectF);
        this.speed = scaleFactor;
        this.view.setZoomScale(speed);
    }

    /**
     * Clears the display region and sets the zoom scale back to 1.0 instead of stepping a frame;
     * stop and release call it before taking their snapshot.
     */
    @Override
    public final void nextFrame() {
        if(m_RemotePlayBackManager == null) return;
        speed = 1.0f;
        playBackHelper.setDisplayRegionTask(m_RemotePlayBackManager, false, null, null);
        view.setZoomScale(speed);
    }

    @Override
    public final void onPlayStart() {
        if(m_RemotePlayBackManager != null) m_RemotePlayBackManager.openSound();
    }

    @Override
    public final void onPlayStop() {
        if(m_RemotePlayBackManager != null) m_RemotePlayBackManager.closeSound();
    }

    @Override
    public final boolean canSeek() {
        return view.canSeek();
    }

    @Override
    public final PLAYBACK_SPEED getSpeedType() {
        return speedType;
    }

    /**
     * When cameraInfo.t() is true the dialog shows the fourth password message; otherwise only the
     * title is shown, since 0 hides both message lines.
     */
    public final void showEncryptPasswordError() {
        if (this.cameraInfo != null && this.cameraInfo.t()) {
            showPasswordErrorDialog(AppResources.PlaybackStrings.realplay_encrypt_password_error_title, AppResources.PlaybackStrings
                    .realplay_password_error_message4, 0);
        } else {
            showPasswordErrorDialog(AppResources.PlaybackStrings.realplay_encrypt_password_error_title, 0, 0);
        }
    }

    /**
     * Any earlier timer is cancelled first, so at most one runs. The task fires every 1000 ms
     * after a 1000 ms delay on the Timer's own thread.
     */
    private void startOsdTimer() {
        stopOsdTimer();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public final void run() {
                // During a recording, playTime grows by one each time the OSD time text changes.
                // For example, ticks showing 10:00:01, 10:00:01, 10:00:02 add one, then zero, then
                // one.
                if (fileName != null) {
                    Calendar calendar = m_RemotePlayBackManager.getOSDTime();
                    if (calendar != null) {
                        String playbackKey = DateTimeUtil.c(calendar);
                        if (!TextUtils.equals(playbackKey, osdTimeText)) {
                            playTime++;
                            osdTimeText = playbackKey;
                        }
                    }
                }

                Utils.a(messageHandler, 100);
                // Counts ticks since the last reset; resume() and a successful capture set it back
                // to 0.
                fileIndex++;
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    private void stopOsdTimer() {
        // Queued 100 messages are removed so no UI refresh runs after the timer is cancelled.
        messageHandler.removeMessages(100);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 211:
                    Logger2.debug(logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_SUCCUSS");
                    view.setLoadingProgress(40);
                    // A new search result replaces fileSearch, which the timeline uses.
                    fileSearch = m_RemotePlayBackManager.getRemoteFileSearch();
                    if (listener != null) listener.onSearchSuccess(view.getWindowIndex());
                    break;
                case 212:
                    Logger2.debug(logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_FAIL");
                    // 380070 is treated like "no file" in case 213 below; any other code marks the
                    // search failed and goes through handlePlayFail.
                    if (msg.arg1 == 380070) {
                        //视频不存在
                        if (!handleDeviceUnavailable()) {
                            view.showNoFile();
                            if (listener != null) listener.onPlayError(view.getWindowIndex());
                        }
                    } else {
                        searchState = PlayBackSearchEnum.PLAYBACK_SEARCH_FAIL;
                        if (listener != null) listener.onSearchFailed(view.getWindowIndex());
                        handlePlayFail(msg.arg1);
                    }
                    break;
                case 213:
                    Logger2.debug(logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_NO_FILE");
                    if (!handleDeviceUnavailable()) {
                        view.showNoFile();
                        if (listener != null) listener.onPlayError(view.getWindowIndex());
                    }
                    break;
                // Posted through the OSD timer. The OSD time becomes the new startTime, so a later
                // reload or password retry resumes near the current position.
                case 100:
                    Logger2.debug(logTag, "mPlayBackCallBack  MSG_PLAY_UI_UPDATE");
                    updateTimeDisplay();
                    Calendar osd = m_RemotePlayBackManager.getOSDTime();
                    if (osd != null && listener != null) {
                        startTime = osd.getTimeInMillis();
                        listener.onSearchResult(m_RemotePlayBackManager.getRemoteFileSearch(), view.getWindowIndex());
                    }
                    break;
                case 101:
                    Logger2.debug(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_START");
                    view.setLoadingProgress(40);
                    break;
                case 102:
                    Logger2.debug(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_CONNECTION_START");
                    view.setLoadingProgress(60);
                    break;
                case 103:
                    Logger2.debug(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_CONNECTION_SUCCESS");
                    view.setLoadingProgress(80);
                    break;
                // Cases 104 and 107 share one path: clear the cover, start the OSD timer, and
                // recompute controls from the play type and device settings.
                case 104: // 播放成功
                case 107:
                    Logger2.debug(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_SUCCUSS");
                    view.showPlaySuccess();
                    if (listener != null) listener.onCaptureFinished(view.getWindowIndex());
                    view.setCoverBitmap((Bitmap) null);
                    m_RemotePlayBackManager.getSimplePlayInfo();
                    startOsdTimer();
                    int playType = m_RemotePlayBackManager.getPlayType();
                    // && binds tighter than ||, so this reads playType 7, or playType 2 with
                    // support_replay_speed 1, or support_quickplay_way 1. For example, type 2 with
                    // both settings 0 gives false.
                    if (playType == 7 || playType == 2 && deviceInfo.u("support_replay_speed") == 1 || deviceInfo.u
                            ("support_quickplay_way") == 1) {
                        Logger2.verbose(logTag, "支持回放快进慢放");
                        setSoundEnabled(true);
                    } else {
                        setSoundEnabled(false);
                    }
                    setFullScreen(deviceInfo.u("support_quickplay_way") == 1);
                    setRecording(deviceInfo.u("support_replay_download") == 1);
                    if (listener != null) listener.onSpeedStateChanged(view.getWindowIndex(), getSoundEnabled());
                    // The inherited enabled flag is set only for play type 7 and is sent with
                    // onRecordStateChanged.
                    enabled = playType == 7;
                    // Reapplies the stored speed to the newly playing stream, because the session
                    // may have started while another speed was selected.
                    setSpeed(speedType);
                    if (listener != null)
                        listener.onRecordStateChanged(view.getWindowIndex(), enabled);
                    break;
                case 105:
                    Logger2.debug(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_FAIL");
                    handlePlayFail(msg.arg1);
                    stopOsdTimer();
                    if (listener != null) listener.onPlayFailed(view.getWindowIndex());
                    break;
                // At the end of playback the selected day is rewound to midnight and stored as
                // startTime, so the next start begins from the start of that day.
                case 106: // 播放结束
                    Logger2.debug(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_FINISH");
                    getSelectedCalendar().set(getSelectedCalendar().get(Calendar.YEAR), getSelectedCalendar().get(Calendar.MONTH),
                            getSelectedCalendar().get(Calendar.DATE), 0, 0, 0);
                    startTime = getSelectedCalendar().getTimeInMillis();
                    stop();
                    break;
                case 108:
                    Logger2.debug(logTag, "mPlayBackCallBack  MSG_CAPTURE_PICTURE_SUCCESS");
                    String picturePath = (String) msg.obj;
                    // An empty or null path is ignored: no counter reset, media action or listener
                    // call.
                    if (!TextUtils.isEmpty(picturePath)) {
                        fileIndex = 0;
                        MediaStateManager.getInstance().onMediaAction(1);

                        if (listener != null) listener.onCaptureSaved(picturePath);
                    }
                    break;
                case 109:
                    Logger2.debug(logTag, "mPlayBackCallBack  MSG_CAPTURE_PICTURE_FAIL");
                    if (listener != null) listener.onPlayFinish();
                    break;
                case 110:
                    Logger2.debug(logTag, "mPlayBackCallBack  MSG_START_RECORD_SUCCESS");
                    String path = (String) msg.obj;
                    openFile(path);
                    break;
                case 111:
                    Logger2.debug(logTag, "mPlayBackCallBack  MSG_START_RECORD_FAIL");
                    // The failure code in arg1 is appended directly after the localized text.
                    Toast.makeText(context, context.getResources().getString(AppResources.PlaybackStrings.remoteplayback_record_fail)+msg.arg1, Toast.LENGTH_SHORT).show();
                    if (fileName != null) {
                        resume();
                    }
                    break;
                case 112:
                    Logger2.debug(logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_ENCRYPT_PASSWORD_ERROR");
                    if (cameraInfo != null && cameraInfo.t()) {
                        showEncryptPasswordError();
                    } else {
                        showPasswordErrorDialog(AppResources.PlaybackStrings.enter_the_live_password, 0, 0);
                    }
                    break;
                // Both password messages choose between the encryption dialog and a plain password
                // prompt based on cameraInfo.t(); each path stops playback first.
                case 113:
                    Logger2.debug(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PASSWORD_ERROR");
                    if (cameraInfo != null && cameraInfo.t()) {
                        showEncryptPasswordError();
                    } else {
                        showPasswordErrorDialog(AppResources.PlaybackStrings.realplay_password_error_title, AppResources.PlaybackStrings
                                .realplay_password_error_message3, AppResources.PlaybackStrings
                                .realplay_password_error_message1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stops playback before showing the prompt, so the confirm button's startSearch is not dropped
     * by its playing-or-ready early return.
     */
    @SuppressLint("InflateParams")
    private void showPasswordErrorDialog(int title, int message1, int message2) {
        stop();
        view.showPasswordError();
        dismissPasswordDialog(mPasswordDialog);
        mPasswordDialog = null;

        View passwordView = LayoutInflater.from(context).inflate(AppResources.PlaybackLayoutIds.password_error_layout, null);
        passwordInput = (EditText) passwordView.findViewById(AppResources.PlaybackViewIds.new_password);
        // Typed passwords are cut off at 16 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(16)};
        passwordInput.setFilters(filters);
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        TextView message1View = (TextView) passwordView.findViewById(AppResources.PlaybackViewIds.message1);
        TextView message2View = (TextView) passwordView.findViewById(AppResources.PlaybackViewIds.message2);
        TextView forgetPwd = (TextView) passwordView.findViewById(AppResources.PlaybackViewIds.forget_pwd);
        // The forgot-password link shows only when support_remote_auth_randcode is 1 and
        // parsePasswordFailure is false.
        if (deviceInfo.u("support_remote_auth_randcode") != 1) {
            forgetPwd.setVisibility(View.GONE);
        } else if (parsePasswordFailure) {
            forgetPwd.setVisibility(View.GONE);
        } else {
            forgetPwd.setVisibility(View.VISIBLE);
        }
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View arg0) {
                //进入忘记密码界面
                ARouter.getInstance().navigation(IHcCommonService.class).a((Activity)
                        context, deviceInfo.z());
                ((Activity) context).overridePendingTransition(AppResources.PlaybackAnims.fade_up, AppResources.PlaybackAnims.alpha_fake_fade);
            }
        });

        // A resource id of 0 means "no text" and hides that line instead of setting it.
        if (message1 != 0) {
            message1View.setText(message1);
        } else {
            message1View.setVisibility(View.GONE);
        }
        if (message2 != 0) {
            message2View.setText(message2);
        } else {
            message2View.setVisibility(View.GONE);
        }
        if (parsePasswordFailure) {
            message1View.setText(AppResources.PlaybackStrings.parse_pwd_failure);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        if (title != 0 && !parsePasswordFailure) {
            dialogBuilder.setTitle(title);
        }
        dialogBuilder.setView(passwordView);
        // The positive slot carries the cancel label: it only hides the keyboard and dismisses the
        // dialog.
        dialogBuilder.setPositiveButton(AppResources.PlaybackStrings.hc_public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dismissPasswordDialog(mPasswordDialog);
                mPasswordDialog = null;

            }
        });


        // The negative slot carries the confirm label: it restarts the search at startTime with
        // the typed password, which may be empty.
        dialogBuilder.setNegativeButton(AppResources.PlaybackStrings.hc_public_confirm, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(final DialogInterface dialog, final int which) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                dismissPasswordDialog(mPasswordDialog);
                mPasswordDialog = null;

                startSearch(passwordInput.getText().toString(), DateTimeUtil.a(startTime));
            }
        });

        // The dialog is built and shown only when a listener is set and the activity is not
        // finishing; otherwise playback stays stopped with the password-error view.
        if (listener != null) {
            if (!((Activity) context).isFinishing()) {
                AlertDialog passwordDialog = dialogBuilder.create();
                passwordDialog.setCanceledOnTouchOutside(false);
                Objects.requireNonNull(passwordDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

                // The keyboard is requested once the dialog is on screen, so the input field can
                // take focus.
                passwordDialog.setOnShowListener(dialog -> showPasswordKeyboard((dialog)));
                passwordDialog.show();
            }
            view.getWindowIndex();
        }
    }

    /**
     * The keyboard is opened only in portrait; in landscape the field stays unfocused until
     * touched.
     */
    private void showPasswordKeyboard(DialogInterface dialog) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            passwordInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.showSoftInput(passwordInput, 0);
        }
    }

    /**
     * Dismisses only a showing dialog whose activity is not finishing; any exception from dismiss
     * is ignored.
     */
    private void dismissPasswordDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true after showing the offline view when deviceInfo.au() is false, so callers skip
     * their own error display.
     */
    private boolean handleDeviceUnavailable() {
        if (!deviceInfo.au()) {
            view.showDeviceOffline();
            if (listener != null) listener.onSpeedChange(view.getWindowIndex());
            return true;
        }
        return false;
    }

    // 根据错误码提示回放失败
    private void handlePlayFail(int errorCode) {
        // Every path first checks whether the device is unavailable; otherwise the code chooses a
        // message, a redirect or the password dialog.
        if (!handleDeviceUnavailable()) {
            String errorStr;
            switch (errorCode) {
                // These two codes return early through the password dialog, which already stops
                // playback itself.
                case 330001:
                case 330002:
                    showEncryptPasswordError();
                    return;
                case 330005:
                case 330426:
                    errorStr = context.getString(AppResources.PlaybackStrings.remoteplayback_over_link);
                    break;
                case 400012:
                case 245454:
                case 260001:
                    errorStr = context.getString(AppResources.PlaybackStrings.realplay_play_fail_becauseof_network);
                    break;
                case 400003:
                    errorStr = context.getString(AppResources.PlaybackStrings.camera_not_online);
                    break;
                case 380045:
                case 245410:
                    errorStr = context.getString(AppResources.PlaybackStrings.playback_max_link);
                    break;
                // The two redirect groups return without stop() or a failure message, leaving the
                // session state as it was.
                case 380128:
                case 106002:
                    ARouter.getInstance().navigation(ActivityUtilsService.class).a(context);
                    return;
                case 380146:
                case 99997:
                    ARouter.getInstance().navigation(ActivityUtilsService.class).a((Activity) context);
                    return;
                case 380121:
                case 102003:
                case 245404:
                    errorStr = context.getString(AppResources.PlaybackStrings.realplay_fail_device_not_exist);
                    break;
                case 102004:
                    errorStr = context.getString(AppResources.PlaybackStrings.realplay_fail_connect_device);
                    break;
                case 330409:
                case 245409:
                    errorStr = context.getString(AppResources.PlaybackStrings.realplay_set_fail_status);
                    break;
                case 330007:
                    errorStr = context.getString(AppResources.PlaybackStrings.remoteplayback_connect_device_error);
                    break;
                case 245405:
                    errorStr = context.getString(AppResources.PlaybackStrings.pyro_loading_fail);
                    break;
                case 380209:
                    errorStr = context.getString(AppResources.PlaybackStrings.remoteplayback_connect_server_error);
                    break;
                default:
                    // Any unlisted code falls through to a general failure string built from the
                    // code. For example, 123 uses the general text with 123 supplied to Utils.b.
                    errorStr = Utils.b(context, AppResources.PlaybackStrings.remoteplayback_fail, errorCode);
                    break;
            }
            // Stopping before showing the message leaves the window in the failure view, not the
            // stopped view.
            stop();
            view.showPlayFail(errorStr);
        }
    }

    /**
     * Saves the current frame as the window's cover image. Failures, including file creation, are
     * only printed, so pause and stop go on without a cover.
     */
    private void captureSnapshot() {
        try {
            if (m_RemotePlayBackManager != null) {
                EzvizImageCache.a(context);//初始化
                String fileName = ImageCacheLoader.getCacheKey(cameraInfo) + "_playback";
                // Any old snapshot with the same name is deleted and recreated empty before
                // capture.
                File lastSnapFile = new File(fileName);
                if (lastSnapFile.exists()) {
                    lastSnapFile.delete();
                }
                lastSnapFile.createNewFile();
                // The bitmap is decoded and set only when the manager reports a successful
                // capture, so a failed capture keeps the previous cover.
                if (m_RemotePlayBackManager.capture(lastSnapFile.getPath())) {
                    view.setCoverBitmap(BitmapFactory.decodeFile(lastSnapFile.getPath()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (m_RemotePlayBackManager != null) {
            m_RemotePlayBackManager.setPlaySurface(surfaceTexture);
        }
        Logger2.info(logTag, "onSurfaceTextureAvailable");
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        Logger2.info(logTag, "onSurfaceTextureSizeChanged");
    }

    /**
     * Detaches the surface from the manager. Returning true lets the TextureView release the
     * SurfaceTexture after this call.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger2.info(logTag, "surfaceDestroyed");
        if (m_RemotePlayBackManager != null) {
            m_RemotePlayBackManager.setPlaySurface(null);
        }
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Logger2.info(logTag, "onSurfaceTextureUpdated");
    }

    /**
     * Returns the device info object, not a drawing surface.
     */
    @Override
    public final Object getSurface() {
        return deviceInfo;
    }

    /**
     * Returns the camera info object, not a player.
     */
    @Override
    public final Object getPlayer() {
        return cameraInfo;
    }
}
