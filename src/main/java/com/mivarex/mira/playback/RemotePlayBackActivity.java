/*
 * Plays back a camera's recorded video in one of two modes: alarm mode, where a non-null alarmTime
 * fixes a short window with a seek bar, and day mode, where one day's recordings are browsed on a
 * scrollable time bar with a calendar picker. Each fresh start builds a new RemotePlayBackManager,
 * and RemotePlayBackHelper runs the start, stop, pause, capture and record tasks on it. Their
 * results come back as Handler messages to handleMessage, which moves playState and swaps the UI
 * between the loading, playing, stopped and error layouts. A one-second hide timer posts tick
 * message 100, which auto-hides the controls, counts recording time and syncs progress to the
 * on-screen time. A separate free-play limit timer pauses day-mode playback once the device's
 * freePlaySeconds run out. playState is read and written by lifecycle callbacks, click handlers,
 * time-bar callbacks, timers and the screen-off receiver alike.
 */
package com.mivarex.mira.playback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.playback.calendar.RemoteListCalendarActivity;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.arouter.ActivityUtilsService;
import com.videogo.arouter.IHcCommonService;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.NetworkManager;
import com.videogo.constant.Constant;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.RotateViewUtil;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.HVScrollView;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.videogo.widget.TitleBar;
import com.ys.ysplayer.error.PlayerException;
import com.ys.ysplayer.remoteplayback.RemotePlayBackHelper;
import com.ys.ysplayer.remoteplayback.RemotePlayBackManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityStack;
import unnamed.ApiRequestSender;
import com.mivarex.mira.R;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.Logger2;
import unnamed.MediaStateManager;

public class RemotePlayBackActivity extends RootActivity implements Handler.Callback, SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener, TimeBarHorizontalScrollView.TimeScrollListener {

    CameraInfoEx camera = null;
    DeviceInfoEx device = null;
    Calendar selectedDate = null;
    /**
     * A non-null alarmTime selects alarm mode everywhere in this class. onCreate sets it 10 s
     * before the parsed alarm time, and message 211 may later move it forward to the start of the
     * found record file.
     */
    Calendar alarmTime = null;
    /**
     * End of the alarm-mode window: alarmTime plus 130 s, or plus 70 s when fromAxiom is set.
     * Message 211 may pull it back to the file's stop time. It stays null in day mode.
     */
    private Calendar endTime = null;
    /**
     * Null until the first fresh start. startPlayBack then replaces it with a new instance on
     * every non-resume start, and it is never set back to null, so code that runs after a start
     * can use it.
     */
    private RemotePlayBackManager playBackManager = null;
    private RemotePlayBackHelper playBackHelper = null;
    private LocalInfo config = null;
    Handler handler = null;
    /**
     * Height-over-width ratio of the stream, taken from message arguments as arg2/arg1. 0.5625 is
     * the 9:16 default, and updateVideoLayout caps it at 0.75.
     */
    private float aspectRatio = 0.5625f;
    /**
     * Playback state, known only by what sets it. 0 means never started, 1 is set when a start
     * task is launched, 3 on success (message 104) or resume, 2 by stopPlayBack, 4 by
     * pausePlayBack, and 5 by the screen-off pause in ScreenReceiver.
     */
    int playState = 0;
    /**
     * Set by onStop when it had to stop running playback, so onResume restarts from the saved
     * position. It also makes the record-button swaps skip their rotation animation and set
     * visibility directly.
     */
    private boolean stoppedByLifecycle = false;
    int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Stream-flow reading from the previous updateFlowStats call. The difference to the next
     * reading gives the per-second rate. stopPlayBack resets it to 0.
     */
    private long lastTotalFlow = 0;
    /**
     * Flow summed over all stopped sessions. While it is above 0, showStoppedUi keeps the flow
     * labels visible.
     */
    private long totalFlow = 0;
    private int screenOffset = 0;
    Rect decorRect = null;
    private RelativeLayout pageLayout = null;
    private TitleBar titleBar = null;
    ImageView backImage;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private GestureDetector gestureDetector = null;
    private LinearLayout loadingLayout = null;
    private LinearLayout loadingProgressLayout = null;
    private TextView loadingText = null;
    private TextView tipText = null;
    private ImageButton replayButton = null;
    ImageButton loadingPlayButton = null;
    private ImageButton lockButton = null;
    RelativeLayout controlLayout = null;
    private ImageButton playButton = null;
    private ImageButton soundButton = null;
    private TextView flowText = null;
    /**
     * Ticks since the controls were last shown. The hide timer raises it while a control bar is
     * visible, up to 5. Message 100 hides the bars at 5 and resets it, and every tap that shows a
     * bar resets it to 0.
     */
    int hideCountdown = 0;
    /**
     * Seconds left before the network-warning dialog stops playback. The hide timer lowers it
     * while that dialog shows, and message 100 stops playback when it reaches 0.
     */
    private int stopCountdown = 10;
    /**
     * Current play position in epoch milliseconds, taken from the OSD time each tick or from the
     * time-bar position while scrolling. A value of 0 means no known position, and in day mode
     * getCurrentPlayTime then returns null.
     */
    long currentOsdTime = 0;
    LinearLayout progressLayout = null;
    private TextView beginTimeText = null;
    private TextView endTimeText = null;
    private SeekBar progressSeekBar = null;
    ProgressBar progressBar = null;
    private RelativeLayout captureLayout = null;
    private RelativeLayout.LayoutParams captureLayoutParams = null;
    private ImageView captureImage = null;
    private ImageView captureWatermark = null;
    /**
     * Ticks the capture preview has been visible. updateCaptureLayout hides the preview once it
     * reaches 4, so setting it to 4 and calling updateCaptureLayout dismisses the preview at once.
     */
    private int captureCountdown = 0;
    private LinearLayout recordLayout = null;
    private ImageView recordImage = null;
    private TextView recordTimeText = null;
    /**
     * Path of the recording in progress. It doubles as the recording flag: non-null from message
     * 110 until stopRecording clears it.
     */
    private String recordingPath = null;
    /**
     * Last formatted OSD time seen while recording. recordSeconds grows only when this text
     * changes, so a stalled stream adds no seconds.
     */
    private String lastRecordTime = null;
    private int recordSeconds = 0;
    private LinearLayout operateBar = null;
    private ImageButton previousButton = null;
    private ImageButton videoButton = null;
    private ImageButton videoStartButton = null;
    private View videoContainer = null;
    private RotateViewUtil rotateUtil = null;
    private ImageButton smallVideoButton = null;
    private ImageButton smallVideoStartButton = null;
    private View smallVideoContainer = null;
    private ImageButton smallPreviousButton = null;
    RelativeLayout fullOperateBar = null;
    private ImageButton fullPlayButton = null;
    private ImageButton fullSoundButton = null;
    private ImageButton fullPreviousButton = null;
    private ImageButton fullVideoButton = null;
    private ImageButton fullVideoStartButton = null;
    private View fullVideoContainer = null;
    private ImageButton fullDownButton = null;
    private LinearLayout fullFlowLayout = null;
    private TextView fullRateText = null;
    private TextView fullFlowText = null;
    LinearLayout limitLayout;
    TextView limitTitle;
    TextView ratioText = null;
    private RelativeLayout timeBarLayout = null;
    private TimeBarHorizontalScrollView timeBar = null;
    private RemoteFileTimeBar fileTimeBar = null;
    private TextView timeText = null;
    private AlertDialog messageDialog = null;
    private AlertDialog netWarnDialog = null;
    private long searchTime;
    private ScreenReceiver screenReceiver = null;
    private Timer hideTimer = null;
    private TimerTask hideTimerTask = null;
    private EditText passwordEdit;
    /**
     * Set when an encryption key comes back on request 35. showPasswordDialog then hides the
     * forgot link and the title and shows the parse-failure message.
     */
    private boolean encryptKeyEntered = false;
    private CustomTouchListener touchListener = null;
    /**
     * Zoom factor last applied by applyZoom. 1.0 means not zoomed, and the touch listener allows
     * dragging only when it differs from 1.0.
     */
    float zoomRatio = 1.0F;
    private Timer limitTimer = null;
    private TimerTask limitTimerTask = null;
    private Timer limitCountTimer = null;
    private TimerTask limitCountTimerTask = null;
    /**
     * Seconds shown on the free-play limit banner. It starts at 5 and is lowered once a second;
     * when it drops below 0, playback is paused or stopped.
     */
    int limitCountdown = 5;
    /**
     * Intent flag that shortens the alarm window to 70 s, hides the seek controls, and makes
     * startPlayBack reconnect instead of resuming a paused session.
     */
    private boolean fromAxiom;

    private HVScrollView scrollView;

    @Override
    public void onCreate(Bundle bundle) {
        // The page is locked to portrait until playback either succeeds (showPlayingControls) or
        // fails (showError); both switch the request to SENSOR, so rotation opens up only after a
        // first result.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(bundle);
        ActivityStack.getInstance().putTaggedActivity(getLocalClassName(), this);
        boolean verified = true;
        Intent intent = getIntent();
        // Without an intent, camera stays null and the activity finishes below.
        if(intent != null){
            // The alarm time string is parsed by DateTimeUtil.parseAlarmTime. If it is absent or unparsable,
            // alarmTime stays null and the screen falls back to day mode.
            this.alarmTime = DateTimeUtil.parseAlarmTime(intent.getStringExtra("com.videogo.EXTRA_ALARM_TIME"));
            // The channel number defaults to 1 when the extra is absent.
            this.camera = CameraManager.getInstance().getCamera(intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID"), intent.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1));
            this.fromAxiom = intent.getBooleanExtra("com.videogoEXTRA_FROM_AXIOM", false);
        }
        if (this.camera != null) {
            this.device = DeviceManager.getInstance().getDeviceBySerial(this.camera.getDeviceSerial());
        }
        // A missing camera or device finishes the activity before any view or receiver is set up.
        // Everything after this point can rely on both being non-null.
        if(this.camera == null || this.device == null){
            verified = false;
        } else {
            if(this.alarmTime != null){
                // Example: an alarm at 12:00:00 gives a window from 11:59:50 to 12:02:00 (130 s),
                // or to 12:01:00 with fromAxiom (70 s). endTime is a clone, so changing one
                // Calendar never moves the other.
                this.alarmTime.add(Calendar.SECOND, -10);
                this.endTime = (Calendar) this.alarmTime.clone();
                endTime.add(Calendar.SECOND, fromAxiom ? 70 : 130);
            }  else {
                // Day mode starts on today's date.
                this.selectedDate = Calendar.getInstance();
            }
        }

        if(!verified){
            finish();
            return;
        }

        this.orientation = getResources().getConfiguration().orientation;
        this.playBackHelper = RemotePlayBackHelper.getInstance();
        this.config = LocalInfo.getInstance();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // In landscape the metrics are swapped, so LocalInfo always receives the portrait width
        // first and the portrait height second.
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.config.setDisplayIndex(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            this.config.setDisplayIndex(displayMetrics.heightPixels, displayMetrics.widthPixels);
        }
        // Height reserved for a 25 dp bar in pixels, rounded up. Example: density 3.0 gives 75.
        // updateVideoLayout subtracts it from the available height in portrait and from the width
        // in landscape.
        this.config.titleBarHeight = (int) Math.ceil(getResources().getDisplayMetrics().density * 25.0F);
        this.screenOffset = this.config.limitFlow;

        // Created on the UI thread, so every message sent by the playback manager or by the hide
        // timer is handled in handleMessage on that thread.
        this.handler = new Handler(this);
        this.rotateUtil = new RotateViewUtil();
        // The receiver is registered here and unregistered in onDestroy. The null check there
        // covers the early finish above, where it was never created.
        this.screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(this.screenReceiver, filter);

        setContentView(R.layout.remote_playback_page);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.backImage = (ImageView)findViewById(R.id.remoteplayback_back_iv);
        if(Constant.c){
            this.titleBar.setVisibility(View.GONE);
            this.backImage.setVisibility(View.VISIBLE);
        }
        this.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        // Alarm mode titles the page with the camera name. Day mode shows the selected date and
        // adds a calendar button and title tap, both opening the calendar with request code 0;
        // onActivityResult handles the picked date.
        if (this.alarmTime != null) {
            this.titleBar.setTitle(this.camera.getCameraName());
        } else {
            this.titleBar.setTitle(new SimpleDateFormat("yyyy-MM-dd").format(this.selectedDate.getTime()));
            this.titleBar.addRightButton(R.drawable.remote_cal_selector, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(RemotePlayBackActivity.this, RemoteListCalendarActivity.class);
                    intent.putExtra("deviceSerial", RemotePlayBackActivity.this.camera.getDeviceSerial());
                    intent.putExtra("channelNo", RemotePlayBackActivity.this.camera.getChannelNo());
                    intent.putExtra("queryDate", RemotePlayBackActivity.this.selectedDate.getTime());
                    RemotePlayBackActivity.this.startActivityForResult(intent, 0);
                }
            });
            this.titleBar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(RemotePlayBackActivity.this, RemoteListCalendarActivity.class);
                    intent.putExtra("deviceSerial", RemotePlayBackActivity.this.camera.getDeviceSerial());
                    intent.putExtra("channelNo", RemotePlayBackActivity.this.camera.getChannelNo());
                    intent.putExtra("queryDate", RemotePlayBackActivity.this.selectedDate.getTime());
                    RemotePlayBackActivity.this.startActivityForResult(intent, 0);
                }
            });
        }

        this.pageLayout = (RelativeLayout) findViewById(R.id.remoteplayback_page_ly);
        this.limitLayout = (LinearLayout) findViewById(R.id.limit_layout);
        this.limitTitle = (TextView) findViewById(R.id.limit_title);
        ((Button) findViewById(R.id.limit_btn)).setOnClickListener(this);
        this.pageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // The visible window frame is captured once, at the first layout pass, and later
                // layout passes leave it unchanged.
                if (decorRect == null) {
                    decorRect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(decorRect);
                }
            }
        });
        this.scrollView = (HVScrollView)findViewById(R.id.realplay_sv_view);
        this.surfaceView = (SurfaceView) findViewById(R.id.remoteplayback_sv);
        this.surfaceView.getHolder().addCallback(this);
        // Pinch zoom works only while playing (state 3), and dragging the zoomed picture works
        // only when zoomRatio is not 1.0.
        this.touchListener = new CustomTouchListener() {
            @Override
            public boolean canZoom() {
                return playState == 3;
            }

            @Override
            public boolean canDrag() {
                return zoomRatio != 1.0F;
            }

            @Override
            public void onSingleClick() {
                // Taps are ignored while the zoom label shows. In portrait or alarm mode a tap
                // toggles controlLayout; in landscape day mode it toggles fullOperateBar.
                if (ratioText.getVisibility() != View.VISIBLE) {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT || alarmTime != null) {
                        if (controlLayout.getVisibility() == View.VISIBLE) {
                            controlLayout.setVisibility(View.GONE);
                            backImage.setVisibility(View.GONE);
                            if (alarmTime != null) {
                                // In alarm mode the thin progressBar stands in for the hidden seek
                                // row, so the position stays visible without controls.
                                progressLayout.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        } else {
                            controlLayout.setVisibility(View.VISIBLE);
                            // The floating back image appears only in landscape, where the title
                            // bar with its own back button is hidden.
                            backImage.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
                            if (alarmTime != null) {
                                if (playState != 3) {
                                    progressLayout.setVisibility(View.GONE);
                                } else {
                                    progressLayout.setVisibility(View.VISIBLE);
                                }
                                progressBar.setVisibility(View.GONE);
                            }
                            // Restarts the auto-hide countdown, so the bar stays up for five more
                            // ticks of the hide timer.
                            hideCountdown = 0;
                        }
                        updateProgressAlignment();
                    } else {
                        if (fullOperateBar.getVisibility() == View.VISIBLE) {
                            fullOperateBar.setVisibility(View.GONE);
                        } else {
                            fullOperateBar.setVisibility(View.VISIBLE);
                            hideCountdown = 0;
                        }
                    }
                }
            }

            @Override
            public void onDrag(int i) {
                Logger2.debug("RemotePlayBackActivity", "onDrag:" + i);
            }

            @Override
            public void onEnd(int i) {
                Logger2.debug("RemotePlayBackActivity", "onEnd:" + i);
            }

            @Override
            public void onDoubleClick() {
            }

            @Override
            public void onZoomChange(float f, RectF rectF, RectF rectF3) {
                Logger2.debug("RemotePlayBackActivity", "onZoomChange:" + f);
                if (playState == 3) {
                    // The zoom label takes the first three characters of the factor, so 1.04 would
                    // read "1.0X" on a zoomed picture; snapping to 1.1 makes it read "1.1X".
                    if (f > 1.0F && f < 1.1F) {
                        f = 1.1F;
                    }
                    applyZoom(f, rectF, rectF3);
                }
            }
        };
        this.surfaceView.setOnTouchListener(this.touchListener);

        this.loadingLayout = (LinearLayout) findViewById(R.id.remoteplayback_loading_ly);
        this.loadingProgressLayout = (LinearLayout) findViewById(R.id.remoteplayback_loading_pb_ly);
        this.loadingText = (TextView) findViewById(R.id.remoteplayback_loading_tv);
        this.tipText = (TextView) findViewById(R.id.remoteplayback_tip_tv);
        this.replayButton = (ImageButton) findViewById(R.id.remoteplayback_replay_btn);
        this.loadingPlayButton = (ImageButton) findViewById(R.id.remoteplayback_loading_play_btn);
        this.lockButton = (ImageButton) findViewById(R.id.lock_img_btn);
        // Hidden at start. handleMessage hides it again at the top of every message, and only the
        // password messages 112 and 113 show it.
        this.lockButton.setVisibility(View.GONE);
        this.lockButton.setOnClickListener(this);
        this.controlLayout = (RelativeLayout) findViewById(R.id.remoteplayback_control_rl);
        this.playButton = (ImageButton) findViewById(R.id.remoteplayback_play_btn);
        this.soundButton = (ImageButton) findViewById(R.id.remoteplayback_sound_btn);
        this.flowText = (TextView) findViewById(R.id.remoteplayback_flow_tv);
        this.flowText.setText("0k/s 0MB");
        this.progressLayout = (LinearLayout) findViewById(R.id.remoteplayback_progress_ly);
        this.beginTimeText = (TextView) findViewById(R.id.remoteplayback_begin_time_tv);
        this.endTimeText = (TextView) findViewById(R.id.remoteplayback_end_time_tv);
        this.progressSeekBar = (SeekBar) findViewById(R.id.remoteplayback_progress_seekbar);
        this.progressBar = (ProgressBar) findViewById(R.id.remoteplayback_progressbar);
        this.captureLayout = (RelativeLayout) findViewById(R.id.remoteplayback_capture_rl);
        // Kept as a field because updateCaptureLayout edits these same params in place to move the
        // preview.
        this.captureLayoutParams = (RelativeLayout.LayoutParams) this.captureLayout.getLayoutParams();
        this.captureImage = (ImageView) findViewById(R.id.remoteplayback_capture_iv);
        this.captureWatermark = (ImageView) findViewById(R.id.remoteplayback_capture_watermark_iv);
        this.recordLayout = (LinearLayout) findViewById(R.id.remoteplayback_record_ly);
        this.recordImage = (ImageView) findViewById(R.id.remoteplayback_record_iv);
        this.recordTimeText = (TextView) findViewById(R.id.remoteplayback_record_tv);
        this.operateBar = (LinearLayout) findViewById(R.id.remoteplayback_operate_bar);
        this.previousButton = (ImageButton) findViewById(R.id.remoteplayback_previously_btn);
        this.videoButton = (ImageButton) findViewById(R.id.remoteplayback_video_btn);
        this.videoContainer = findViewById(R.id.remoteplayback_video_container);
        this.videoStartButton = (ImageButton) findViewById(R.id.remoteplayback_video_start_btn);
        this.smallPreviousButton = (ImageButton) findViewById(R.id.remoteplayback_small_previously_btn);
        this.smallVideoButton = (ImageButton) findViewById(R.id.remoteplayback_small_video_btn);
        this.smallVideoContainer = findViewById(R.id.remoteplayback_small_video_container);
        this.smallVideoStartButton = (ImageButton) findViewById(R.id.remoteplayback_small_video_start_btn);
        this.fullOperateBar = (RelativeLayout) findViewById(R.id.remoteplayback_full_operate_bar);
        this.fullPlayButton = (ImageButton) findViewById(R.id.remoteplayback_full_play_btn);
        this.fullSoundButton = (ImageButton) findViewById(R.id.remoteplayback_full_sound_btn);
        this.fullPreviousButton = (ImageButton) findViewById(R.id.remoteplayback_full_previously_btn);
        this.fullVideoButton = (ImageButton) findViewById(R.id.remoteplayback_full_video_btn);
        this.fullVideoContainer = findViewById(R.id.remoteplayback_full_video_container);
        this.fullVideoStartButton = (ImageButton) findViewById(R.id.remoteplayback_full_video_start_btn);
        this.fullDownButton = (ImageButton) findViewById(R.id.remoteplayback_full_down_btn);
        this.fullFlowLayout = (LinearLayout) findViewById(R.id.remoteplayback_full_flow_ly);
        this.fullRateText = (TextView) findViewById(R.id.remoteplayback_full_rate_tv);
        this.fullFlowText = (TextView) findViewById(R.id.remoteplayback_full_flow_tv);
        this.ratioText = (TextView) findViewById(R.id.remoteplayback_ratio_tv);
        this.fullRateText.setText("0k/s");
        this.fullFlowText.setText("0MB");
        this.timeBarLayout = (RelativeLayout) findViewById(R.id.remoteplayback_timebar_rl);
        this.timeBar = (TimeBarHorizontalScrollView) findViewById(R.id.remoteplayback_timebar);
        // Scrolling the time bar calls onScroll, onDragStart and onRest on this activity.
        this.timeBar.setTimeScrollBarScrollListener(this);
        this.timeBar.smoothScrollTo(0, 0);
        this.fileTimeBar = (RemoteFileTimeBar) findViewById(R.id.remoteplayback_file_time_bar);
        this.timeText = (TextView) findViewById(R.id.remoteplayback_time_tv);
        this.timeText.setText("00:00:00");
        this.backImage.setOnClickListener(this);
        // Must run after all views are looked up, since it sizes the surface, touch listener,
        // limit overlay and scroll view and hides the ratio label.
        updateVideoLayout();
        if (this.alarmTime != null) {
            this.timeBarLayout.setVisibility(View.GONE);
            this.progressLayout.setVisibility(View.VISIBLE);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            this.beginTimeText.setText(formatter.format(Long.valueOf(this.alarmTime.getTimeInMillis())));
            this.endTimeText.setText(formatter.format(Long.valueOf(this.endTime.getTimeInMillis())));
            // 130 is a first guess for the window length in seconds. Message 211 resets both
            // maximums to the real window once the record file is found.
            this.progressBar.setMax(130);
            this.progressBar.setProgress(0);
            this.progressSeekBar.setMax(130);
            this.progressSeekBar.setProgress(0);
            this.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) {
                    // Seek release. The chosen offset in seconds is added to alarmTime; for
                    // example, progress 45 from 11:59:50 gives 12:00:35. Playback is stopped
                    // first, so startPlayBack builds a new session there instead of resuming.
                    int progress = seekBar.getProgress();
                    if (playState != 2) {
                        stopPlayBack();
                    }
                    Calendar calendar = (Calendar) alarmTime.clone();
                    // Field 13 is Calendar.SECOND.
                    calendar.add(13, progress);
                    currentOsdTime = calendar.getTimeInMillis();
                    progressBar.setProgress(progress);
                    startPlayBack(null, calendar);
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                }
            });
        } else {
            this.timeBarLayout.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the row's layout space while the seek controls are
        // hidden.
        if (this.fromAxiom) {
            this.beginTimeText.setVisibility(View.INVISIBLE);
            this.endTimeText.setVisibility(View.INVISIBLE);
            this.progressSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Three outcomes. A factor of 1.0 from a zoomed view hides the label and resets the display
     * region, while 1.0 when already unzoomed returns at once. A new factor places and fills the
     * label, hides every control bar and applies the region. An unchanged factor only moves the
     * region (panning) and returns. Only the first two outcomes store the new factor in zoomRatio.
     */
    private void applyZoom(float f, RectF rectF, RectF rectF2) {
        if (f == 1.0F) {
            if (this.zoomRatio != f) {
                this.ratioText.setVisibility(View.GONE);
                try {
                    this.playBackManager.setDisplayRegion(false, null, null);
                } catch (PlayerException e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        } else if (this.zoomRatio != f) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.ratioText.getLayoutParams();
            if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The label sits 10 dp from the top-left in portrait and 70 dp in, 20 dp down in
                // landscape.
                layoutParams.setMargins(Utils.dip2px(this, 10.0F), Utils.dip2px(this, 10.0F), 0, 0);
            } else {
                layoutParams.setMargins(Utils.dip2px(this, 70.0F), Utils.dip2px(this, 20.0F), 0, 0);
            }
            this.ratioText.setLayoutParams(layoutParams);
            String valueOf = String.valueOf(f);
            TextView textView = this.ratioText;
            StringBuilder sb = new StringBuilder();
            // Example: 2.345 is shown as "2.3X" and 2.0 as "2.0X".
            sb.append(valueOf.subSequence(0, Math.min(3, valueOf.length())));
            sb.append("X");
            textView.setText(sb.toString());
            this.ratioText.setVisibility(View.VISIBLE);
            this.controlLayout.setVisibility(View.GONE);
            this.backImage.setVisibility(View.GONE);
            if (this.alarmTime != null) {
                this.progressLayout.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.VISIBLE);
            }
            this.fullOperateBar.setVisibility(View.GONE);
            try {
                this.playBackManager.setDisplayRegion(true, rectF, rectF2);
            } catch (PlayerException e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.playBackManager.setDisplayRegion(true, rectF, rectF2);
                return;
            } catch (PlayerException e) {
                e.printStackTrace();
                return;
            }
        }
        this.zoomRatio = f;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.surfaceView.setVisibility(View.VISIBLE);
        // For cameras that are not cloud-only, pending API requests are cancelled and an offline
        // device shows an error with no playback attempt. stoppedByLifecycle is cleared so a later
        // resume does not try to restart.
        if (!this.camera.isCloudOnly()) {
            ApiRequestSender.cancelPending();
            if (!this.device.isOnline()) {
                if (playState != 2) {
                    stopPlayBack();
                }
                showError(getString(R.string.camera_not_online));
                this.stoppedByLifecycle = false;
                return;
            }
        }
        // State 0 (never started) and state 5 (paused by screen-off) both go through
        // startPlayBack; for state 5 with a manager and no fromAxiom that resumes the paused
        // stream. A session stopped by onStop restarts from the saved position. A user pause (4)
        // or a stop (2) is left as it is.
        if (playState == 0 || playState == 5) {
            startPlayBack(null, getCurrentPlayTime());
        } else if (this.stoppedByLifecycle) {
            if (playState != 2) {
                stopPlayBack();
            }
            startPlayBack(null, getCurrentPlayTime());
        }
        this.stoppedByLifecycle = false;
    }

    /**
     * Works out where a restart should begin. Alarm mode uses alarmTime plus the seek bar's
     * seconds. Day mode converts the time bar's scroll offset back to a time through the file
     * search. It returns null when day mode has no manager, no search, or no known position.
     */
    private Calendar getCurrentPlayTime() {
        if (this.alarmTime != null) {
            int progress = this.progressSeekBar.getProgress();
            Calendar calendar = (Calendar) this.alarmTime.clone();
            // At progress 130 or more the offset is dropped, so a restart from the end of the
            // default window begins again at alarmTime.
            if (progress < 130) {
                calendar.add(13, progress);
            }
            return calendar;
        } else if (this.playBackManager != null) {
            RemoteFileSearch remoteFileSearch = this.playBackManager.getRemoteFileSearch();
            if (remoteFileSearch != null && this.currentOsdTime > 0) {
                return remoteFileSearch.getTimeByScrollX(this.timeBar.getScrollX(), (float) ((int) this.fileTimeBar.getViewWidth()), this.fileTimeBar.getScreenWidth());
            }
        }
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only running playback is stopped. stoppedByLifecycle is set so that onResume brings it
        // back.
        if (this.playState != 2) {
            this.stoppedByLifecycle = true;
            stopPlayBack();
            showStoppedUi();
        }
        // The surface is hidden while stopped; onResume makes it visible again.
        this.surfaceView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is null only when onCreate finished early.
        if (this.screenReceiver != null) {
            unregisterReceiver(this.screenReceiver);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Rebuilds the video size for the new orientation, then sets which bars show. Portrait
        // shows the title bar, the bottom operate bar and the time bar in day mode. Landscape day
        // mode hides everything until a tap shows fullOperateBar. Landscape alarm mode keeps
        // controlLayout with the small capture and record buttons.
        this.orientation = configuration.orientation;
        updateVideoLayout();
        this.fileTimeBar.updateScreenWidth();
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.pageLayout.setBackgroundColor(getResources().getColor(R.color.common_bg));
            this.titleBar.setVisibility(View.VISIBLE);
            this.backImage.setVisibility(View.GONE);
            this.operateBar.setVisibility(View.VISIBLE);
            this.fullOperateBar.setVisibility(View.GONE);
            this.controlLayout.setVisibility(View.VISIBLE);
            if (this.alarmTime != null) {
                if (this.playState != 3) {
                    this.progressLayout.setVisibility(View.GONE);
                } else {
                    this.progressLayout.setVisibility(View.VISIBLE);
                }
                this.progressBar.setVisibility(View.GONE);
            }
            this.smallPreviousButton.setVisibility(View.GONE);
            this.smallVideoContainer.setVisibility(View.GONE);
            if (this.alarmTime == null) {
                this.timeBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                this.timeBarLayout.setVisibility(View.VISIBLE);
            }
            // The portrait record button shows its recording face while recordingPath is set, so
            // turning the device mid-recording keeps the right button.
            if (this.recordingPath != null) {
                this.videoButton.setVisibility(View.GONE);
                this.videoStartButton.setVisibility(View.VISIBLE);
            } else {
                this.videoButton.setVisibility(View.VISIBLE);
                this.videoStartButton.setVisibility(View.GONE);
            }
        } else {
            this.pageLayout.setBackgroundColor(getResources().getColor(R.color.black_bg));
            this.titleBar.setVisibility(View.GONE);
            this.operateBar.setVisibility(View.GONE);
            if (this.alarmTime == null) {
                this.fullOperateBar.setVisibility(View.GONE);
                this.controlLayout.setVisibility(View.GONE);
                this.backImage.setVisibility(View.GONE);
                this.timeBarLayout.setBackgroundColor(getResources().getColor(R.color.play_translucent_bg));
                this.timeBarLayout.setVisibility(View.GONE);
                this.fullDownButton.setBackgroundResource(R.drawable.palyback_full_up);
                this.fullOperateBar.setPadding(0, 0, 0, Utils.dip2px(this, 5.0F));
            } else {
                ImageView imageView = this.backImage;
                // This branch already runs in landscape, so the back image shows here.
                int i = orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE;
                imageView.setVisibility(i);
                this.controlLayout.setVisibility(View.VISIBLE);
                this.progressLayout.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.smallPreviousButton.setVisibility(View.VISIBLE);
                this.smallVideoContainer.setVisibility(View.VISIBLE);
            }
            // Only the record buttons that belong to the current mode are synced with
            // recordingPath: the small set in alarm mode, the full set in day mode.
            if (this.recordingPath != null) {
                if (this.alarmTime != null) {
                    this.smallVideoButton.setVisibility(View.GONE);
                    this.smallVideoStartButton.setVisibility(View.VISIBLE);
                } else {
                    this.fullVideoButton.setVisibility(View.GONE);
                    this.fullVideoStartButton.setVisibility(View.VISIBLE);
                }
            } else if (this.alarmTime != null) {
                this.smallVideoButton.setVisibility(View.VISIBLE);
                this.smallVideoStartButton.setVisibility(View.GONE);
            } else {
                this.fullVideoButton.setVisibility(View.VISIBLE);
                this.fullVideoStartButton.setVisibility(View.GONE);
            }
        }
        updateCaptureLayout();
        updateProgressAlignment();
        // Any zoom is undone after rotation because the video area has a new size.
        applyZoom(1.0F, null, null);
        super.onConfigurationChanged(configuration);
    }

    private void updateSoundButtons() {
        // Mirrors the shared config.soundOpen flag on both the portrait and the full-screen sound
        // button.
        if (this.config.soundOpen) {
            this.soundButton.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
            this.fullSoundButton.setBackgroundResource(R.drawable.play_full_soundon_btn_selector);
        } else {
            this.soundButton.setBackgroundResource(R.drawable.remote_list_soundoff_btn_selector);
            this.fullSoundButton.setBackgroundResource(R.drawable.play_full_soundoff_btn_selector);
        }
    }

    /**
     * Alarm mode lifts the progress row 40 dp above a visible control bar and drops it to the
     * bottom when the bar is hidden. Day mode scrolls the time bar so that currentOsdTime sits at
     * its marker.
     */
    final void updateProgressAlignment() {
        if (this.alarmTime != null) {
            if (this.controlLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.progressLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, Utils.dip2px(this, 40.0F));
                this.progressLayout.setLayoutParams(layoutParams);
                return;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.progressLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            this.progressLayout.setLayoutParams(layoutParams);
        } else if (this.playBackManager != null) {
            RemoteFileSearch remoteFileSearch = this.playBackManager.getRemoteFileSearch();
            if (remoteFileSearch != null) {
                float offset = remoteFileSearch.getScrollXByTime(this.currentOsdTime, (int) this.fileTimeBar.getViewWidth(), this.fileTimeBar.getScreenWidth());
                TimeBarHorizontalScrollView timeBarHorizontalScrollView = this.timeBar;
                int i = (int) offset;
                timeBarHorizontalScrollView.smoothScrollTo(i, 0);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.remoteplayback_sv) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        // Every touch is reported as consumed, whatever the view.
        return true;
    }

    /**
     * Shows the given percent at once, then 500 ms later a value up to 19 higher. Example: 40
     * becomes somewhere between 40% and 59%.
     */
    private void showLoadingPercent(final int percent) {
        this.loadingText.setText(percent + "%");
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                loadingText.setText((percent + new Random().nextInt(20)) + "%");
            }
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs the close with a fade-in and slide-out-right animation.
        overridePendingTransition(R.anim.window_anim_fade_in, R.anim.window_anim_slide_out_right);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs for every message, so the lock button shows only while a password message (112 or
        // 113) is the latest one.
        this.lockButton.setVisibility(View.GONE);
        Calendar calendar;
        switch (message.what) {
            // Once-a-second tick posted by the hide timer. The counters were already advanced on
            // the timer thread; this case does the matching UI work on the UI thread.
            case 100:
                if (!isFinishing()) {
                    // Five ticks without a tap while a bar is showing hide every control bar, and
                    // in alarm mode the thin progressBar replaces the seek row.
                    if (this.hideCountdown == 5) {
                        this.hideCountdown = 0;
                        this.controlLayout.setVisibility(View.GONE);
                        this.backImage.setVisibility(View.GONE);
                        if (this.alarmTime != null) {
                            this.progressLayout.setVisibility(View.GONE);
                            this.progressBar.setVisibility(View.VISIBLE);
                        }
                        this.fullOperateBar.setVisibility(View.GONE);
                        updateProgressAlignment();
                    }
                    // Each tick repositions the capture preview and hides it once captureCountdown
                    // has reached 4.
                    updateCaptureLayout();
                    if (this.recordingPath != null) { // 录像标识闪烁
                        if (this.recordImage.getVisibility() == View.VISIBLE) {
                            this.recordImage.setVisibility(View.INVISIBLE);
                        } else {
                            this.recordImage.setVisibility(View.VISIBLE);
                        }
                        // Hours are dropped. Example: 3725 seconds becomes 125, shown as "02:05".
                        int time = this.recordSeconds % 3600;  // 显示录像时长
                        this.recordTimeText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(time / 60), Integer.valueOf(time % 60)}));
                    }
                    if (this.playBackManager != null && this.flowText.getVisibility() == View.VISIBLE) {  // 显示网络流量
                        updateFlowStats(this.playBackManager.getStreamFlow());
                    }
                    if (this.netWarnDialog != null && this.netWarnDialog.isShowing()) { // 网络提示弹窗, 倒计时结束后自动停止播放
                        if (this.stopCountdown == 0) {
                            dismissDialog(this.netWarnDialog);
                            this.netWarnDialog = null;
                            if (this.playState != 2) {
                                stopPlayBack();
                                showStoppedUi();
                            }
                        } else {
                            this.netWarnDialog.setMessage(getString(R.string.realplay_net_warn) + getString(R.string.stop_in_seconds, new Object[]{String.valueOf(this.stopCountdown)}));
                        }
                    }
                    // Ticks come only from the hide timer, which showPlayingControls starts after
                    // a manager exists, so playBackManager is set here. A null OSD time leaves the
                    // position unchanged.
                    calendar = this.playBackManager.getOSDTime();   // 更新当前时间
                    if (calendar != null) {
                        this.currentOsdTime = calendar.getTimeInMillis();
                        if (this.alarmTime != null) {  // 告警回放更新进度条
                            // The progress value is seconds since alarmTime; for example, OSD time
                            // 12:00:35 with alarmTime 11:59:50 gives 45.
                            this.progressBar.setProgress(((int) (this.currentOsdTime - this.alarmTime.getTimeInMillis())) / 1000);
                            this.progressSeekBar.setProgress(((int) (this.currentOsdTime - this.alarmTime.getTimeInMillis())) / 1000);
                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                            this.beginTimeText.setText(timeFormat.format(Long.valueOf(this.currentOsdTime)));
                            // Playback ends once the OSD time comes within one second of endTime.
                            if (this.currentOsdTime + 1000 > this.endTime.getTimeInMillis()) {
                                handlePlayFinish();
                            }
                        } else {   // 普通回放更新进度到当前时间
                            float offset = this.playBackManager.getRemoteFileSearch().getScrollXByTime(this.currentOsdTime, (int) this.fileTimeBar.getViewWidth(), this.fileTimeBar.getScreenWidth());
                            this.timeBar.smoothScrollTo((int) offset, 0);
                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                            this.timeText.setText(timeFormat.format(Long.valueOf(this.currentOsdTime)));
                        }
                    }
                }
                break;
            case 101:
                // Messages 101 to 103 move the loading label to 40, 60 and 80 percent. The
                // file-search result (211) shows 20 and the start shows 0.
                showLoadingPercent(40);
                break;
            case 102:
                showLoadingPercent(60);
                break;
            case 103:
                showLoadingPercent(80);
                break;
            case 104:
                this.lockButton.setVisibility(View.GONE);
                Logger2.debug("RemotePlayBackActivity", "handlePlaySuccess:" + message.arg1);
                // Playback succeeded: state 3, the video resized to the stream ratio, the controls
                // enabled and the auto-hide timer started.
                this.playState = 3;
                if (message.arg1 != 0) {
                    // Example: arg1 1920 and arg2 1080 give 0.5625. An arg1 of 0 falls back to the
                    // default so no division by zero happens.
                    this.aspectRatio = ((float) message.arg2) / ((float) message.arg1);
                } else {
                    this.aspectRatio = 0.5625f;
                }
                updateVideoLayout();
                showPlayingControls();
                if (this.playBackManager != null) {
                    // The saved sound choice is applied again on each successful start, since the
                    // new manager does not carry it over.
                    if (this.config.soundOpen) {
                        this.playBackManager.openSound();
                    } else {
                        this.playBackManager.closeSound();
                    }
                }
                // Arms the free-play limit. scheduleLimitTimer acts only when the device has
                // freePlaySeconds and the manager's play type is 0.
                scheduleLimitTimer(this.device);
                break;
            case 105:
                final int errorCode = message.arg1;
                int errorDetail = message.arg2;
                Logger2.debug("RemotePlayBackActivity", "handlePlayFail:" + errorCode);
                // Playback is stopped before the error is reported. Three groups of codes return
                // early without showError: one goes to the session handler, one to the hardware
                // handler, and one opens the password dialog.
                stopPlayBack();
                String errorText;
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.handleSessionError(this);
                        return false;
                    case 102003:
                    case 245404:
                    case 380121:
                        errorText = getString(R.string.realplay_fail_device_not_exist);
                        break;
                    case 102004:
                        errorText = getString(R.string.realplay_fail_connect_device);
                        break;
                    case 106002:
                    case 380128:
                        ActivityUtils.handleHardwareError((Context) this);
                        return false;
                    case 245409:
                    case 330409:
                        errorText = getString(R.string.realplay_set_fail_status);
                        break;
                    case 245410:
                    case 330005:
                    case 330426:
                    case 380045:
                        errorText = getString(R.string.remoteplayback_over_link);
                        break;
                    case 245454:
                    case 260001:
                    case 400012:
                        errorText = getString(R.string.realplay_play_fail_becauseof_network);
                        break;
                    case 330001:
                    case 330002:
                        showPasswordDialog(R.string.realplay_password_error_title, R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                        return false;
                    case 330007:
                        errorText = getString(R.string.remoteplayback_connect_device_error);
                        break;
                    case 380209:
                        errorText = getString(R.string.remoteplayback_connect_server_error);
                        break;
                    case 400003:
                        errorText = getString(R.string.camera_not_online);
                        break;
                    default:
                        // Codes without a case get a generic text built by Utils.getErrorTip from
                        // the failure string and the code.
                        errorText = Utils.getErrorTip(this, R.string.remoteplayback_fail, errorCode);
                        break;
                }
                showError(errorText);
                // These codes also start a background refresh of the device record. 381102 has no
                // case above, so it gets the generic text and still triggers the refresh.
                if (errorCode == 381102 || errorCode == 102003 || errorCode == 245404 || errorCode == 380121 || errorCode == 380045) {
                    refreshDeviceInfo();
                }
                break;
            case 106:
                handlePlayFinish();
                break;
            case 107:
                // Unlike message 104, an arg1 of 0 here keeps the previous ratio rather than
                // resetting it.
                if (message.arg1 != 0) {
                    this.aspectRatio = ((float) message.arg2) / ((float) message.arg1);
                }
                updateVideoLayout();
                break;
            case 108:
                String capturePath = (String) message.obj;
                // Capture succeeded and obj holds the file path. An empty path leaves the screen
                // unchanged. The countdown is reset so the preview stays for about four ticks.
                if (!TextUtils.isEmpty(capturePath)) {
                    MediaStateManager.getInstance().playSound(1);
                    this.captureLayout.setVisibility(View.VISIBLE);
                    this.captureCountdown = 0;
                    try {
                        this.captureImage.setImageURI(Uri.parse(capturePath));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    updateCaptureLayout();
                    break;
                }
                break;
            case 109:
                showToast(R.string.remoteplayback_capture_fail);
                break;
            // Recording started and obj holds the file path. The button set on screen is flipped
            // with an animation unless stoppedByLifecycle is set, in which case visibility is set
            // directly. Sets not on screen are switched without animation. The path is stored
            // afterwards, which starts the blink and timer on each tick.
            case 110:
                String recordPath = (String) message.obj;
                if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!this.stoppedByLifecycle) {
                        this.rotateUtil.applyRotation(this.videoContainer, this.videoButton, this.videoStartButton);
                    } else {
                        this.videoButton.setVisibility(View.GONE);
                        this.videoStartButton.setVisibility(View.VISIBLE);
                    }
                    if (this.alarmTime != null) {
                        this.smallVideoButton.setVisibility(View.GONE);
                        this.smallVideoStartButton.setVisibility(View.VISIBLE);
                    } else {
                        this.fullVideoButton.setVisibility(View.GONE);
                        this.fullVideoStartButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (this.alarmTime != null) {
                        if (!this.stoppedByLifecycle) {
                            this.rotateUtil.applyRotation(this.smallVideoContainer, this.smallVideoButton, this.smallVideoStartButton);
                        } else {
                            this.smallVideoButton.setVisibility(View.GONE);
                            this.smallVideoStartButton.setVisibility(View.VISIBLE);
                        }
                    } else if (!this.stoppedByLifecycle) {
                        this.rotateUtil.applyRotation(this.fullVideoContainer, this.fullVideoButton, this.fullVideoStartButton);
                    } else {
                        this.fullVideoButton.setVisibility(View.GONE);
                        this.fullVideoStartButton.setVisibility(View.VISIBLE);
                    }
                    this.videoButton.setVisibility(View.GONE);
                    this.videoStartButton.setVisibility(View.VISIBLE);
                }
                this.recordingPath = recordPath;
                this.recordLayout.setVisibility(View.VISIBLE);
                this.recordTimeText.setText("00:00");
                this.recordSeconds = 0;
                break;
            case 111:
                showToast(R.string.remoteplayback_record_fail, message.arg1);
                // A record failure while recording is already flagged also ends that recording and
                // resets its buttons.
                if (this.recordingPath != null) {
                    stopRecording();
                    break;
                }
                break;
            case 112:
                this.lockButton.setVisibility(View.VISIBLE);
                // Cameras with flag isShared() get the encryption-key error dialog. Others get a plain
                // password prompt.
                if (this.camera == null || !this.camera.isShared()) {
                    showPasswordDialog(R.string.enter_the_live_password, 0, 0);
                    break;
                }
                showEncryptPasswordError();
                break;
            case 113:
                this.lockButton.setVisibility(View.VISIBLE);
                // Same choice as message 112, but with the password-error texts.
                if (this.camera == null || !this.camera.isShared()) {
                    showPasswordDialog(R.string.realplay_password_error_title, R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                } else {
                    showEncryptPasswordError();
                }
                return false;
            default:
                switch (message.what) {
                    // File search succeeded. Alarm mode narrows the window once to the overlap
                    // with the found file; the tag on beginTimeText marks that this was done.
                    // Example: window 11:59:50 to 12:02:00 and file 12:00:05 to 12:30:00 give
                    // 12:00:05 to 12:02:00, so both maximums become 115. Day mode hands the search
                    // result to the file time bar.
                    case 211:
                        showLoadingPercent(20);
                        if (this.alarmTime != null) {
                            if (this.beginTimeText.getTag() == null) {
                                calendar = this.playBackManager.getRemotePlayBackFile().startTime;
                                if (this.alarmTime.getTimeInMillis() > calendar.getTimeInMillis()) {
                                    calendar = this.alarmTime;
                                }
                                this.alarmTime = calendar;
                                Logger2.info("RemotePlayBackActivity", "alarmStartTime : " + DateTimeUtil.formatDateTime(this.alarmTime.getTime()));
                                calendar = this.playBackManager.getRemotePlayBackFile().stopTime;
                                if (this.endTime.getTimeInMillis() < calendar.getTimeInMillis()) {
                                    calendar = this.endTime;
                                }
                                this.endTime = calendar;
                                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                                this.beginTimeText.setText(timeFormat.format(Long.valueOf(this.alarmTime.getTimeInMillis())));
                                this.endTimeText.setText(timeFormat.format(Long.valueOf(this.endTime.getTimeInMillis())));
                                int duration = (int) (this.endTime.getTimeInMillis() - this.alarmTime.getTimeInMillis()) / 1000;
                                this.progressBar.setMax(duration);
                                this.progressSeekBar.setMax(duration);
                                this.beginTimeText.setTag(this.alarmTime);
                            }
                        } else {
                            this.fileTimeBar.setFileSearch(this.playBackManager.getRemoteFileSearch());
                        }
                        // obj must be a Long here, or the cast throws.
                        this.searchTime = ((Long) message.obj).longValue();
                        break;
                    case 212:
                        // Search failure maps codes to texts much like message 105, but with its
                        // own set. The session, hardware and password cases return early, and the
                        // listed codes also refresh the device record.
                        final int searchErrorCode = message.arg1;
                        Logger2.debug("RemotePlayBackActivity", "handleSearchFileFail:" + searchErrorCode);
                        stopPlayBack();
                        String searchErrorText;
                        switch (searchErrorCode) {
                            case 99997:
                            case 380146:
                                ActivityUtils.handleSessionError(this);
                                return false;
                            case 106002:
                            case 380128:
                                ActivityUtils.handleHardwareError((Context) this);
                                return false;
                            case 330001:
                            case 330002:
                                showPasswordDialog(R.string.realplay_password_error_title, R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                                return false;
                            case 380121:
                                searchErrorText = getString(R.string.search_camera_not_online);
                                break;
                            default:
                                searchErrorText = getString(R.string.remoteplayback_searchfile_fail_for_device) + searchErrorCode;
                                break;
                        }
                        showError(searchErrorText);
                        if (searchErrorCode == 381102 || searchErrorCode == 102003 || searchErrorCode == 245404 || searchErrorCode == 380121) {
                            refreshDeviceInfo();
                        }
                        break;
                    case 213:
                        // No record file was found; the error text depends on the mode.
                        stopPlayBack();
                        if (this.alarmTime != null) {
                            showError(getString(R.string.remoteplayback_norecordfile_alarm));
                        } else {
                            showError(getString(R.string.remoteplayback_norecordfile));
                        }
                        break;
                }
        }
        return false;
    }

    private void showEncryptPasswordError() {
        // The 0 for the second message hides that line in the dialog.
        showPasswordDialog(R.string.realplay_encrypt_password_error_title, R.string.realplay_password_error_message4, 0);
    }

    /**
     * Runs the refresh on a new thread so the network call stays off the UI thread. The device
     * field is replaced only when the lookup returns a record, and failures are only printed.
     */
    private void refreshDeviceInfo() {
        new Thread() {
            @Override
            public final void run() {
                try {
                    CameraMgtCtrl.refreshDevice(device.getDeviceSerial());
                    DeviceInfoEx deviceBySerial = DeviceManager.getInstance().getDeviceBySerial(camera.getDeviceSerial());
                    if (deviceBySerial != null) {
                        device = deviceBySerial;
                    }
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                } catch (ExtraException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Logger2.debug("bugfind", "surfaceChanged width :  " + width + " height : " + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder is kept so that startPlayBack can attach it to managers created later; a live
        // manager gets it at once.
        if (this.playBackManager != null) {
            this.playBackManager.setPlaySurface(surfaceHolder);
        }
        this.surfaceHolder = surfaceHolder;
        Logger2.debug("bugfind", "surfceCreated ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (this.playBackManager != null) {
            // Detaches the manager so it stops drawing to a surface that is going away.
            this.playBackManager.setPlaySurface(null);
        }
        this.surfaceHolder = null;
        Logger2.debug("bugfind", "surfaceDestroyed ");
    }

    @Override
    public void onBackPressed() {
        // Stops any playback that is not already stopped, then closes the page.
        if (this.playState != 2) {
            stopPlayBack();
        }
        finish();
    }

    @Override
    public void onClick(View view) { // 通用视图点击响应事件
        // The limit banner's button dismisses the banner and arms a fresh full free-play period.
        if (view.getId() == R.id.limit_btn) {
            this.limitLayout.setVisibility(View.GONE);
            cancelLimitCountdown();
            scheduleLimitTimer(this.device);
        } else if (view.getId() == R.id.remoteplayback_loading_play_btn) {
            startPlayBack(null, getCurrentPlayTime());
        } else if (view.getId() == R.id.remoteplayback_play_btn || view.getId() == R.id.remoteplayback_full_play_btn || view.getId() == R.id.lock_img_btn) {
            // 开始/停止/暂停播放
            if (playState == 1 || playState == 3) {
                if (playState == 3) {
                    pausePlayBack();
                } else {
                    stopPlayBack();
                    loadingPlayButton.setVisibility(View.VISIBLE);
                }
                showStoppedUi();
                return;
            }
            lockButton.setVisibility(View.GONE);
            startPlayBack(null, getCurrentPlayTime());
        } else if (view.getId() == R.id.remoteplayback_replay_btn) {
            // Replay starts with no time. In alarm mode startPlayBack then begins at alarmTime.
            if (this.playState != 2) {
                stopPlayBack();
            }
            startPlayBack(null, null);
        } else if (view.getId() == R.id.remoteplayback_sound_btn || view.getId() == R.id.remoteplayback_full_sound_btn) {
            // 声音开关按钮
            if (this.config.soundOpen) {
                this.config.soundOpen = false;
                if (this.playBackManager != null) {
                    this.playBackManager.closeSound();
                }
                this.soundButton.setBackgroundResource(R.drawable.remote_list_soundoff_btn_selector);
                this.fullSoundButton.setBackgroundResource(R.drawable.play_full_soundoff_btn_selector);
                return;
            }
            this.config.soundOpen = true;
            if (this.playBackManager != null) {
                this.playBackManager.openSound();
            }
            this.soundButton.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
            this.fullSoundButton.setBackgroundResource(R.drawable.play_full_soundon_btn_selector);
        } else if (view.getId() == R.id.remoteplayback_previously_btn || view.getId() == R.id.remoteplayback_full_previously_btn || view.getId() == R.id.remoteplayback_small_previously_btn) {
            // 截图按钮点击事件
            this.hideCountdown = 0;
            // A capture needs a mounted card with at least 10485760 bytes (10 MiB) free. Setting
            // captureCountdown to 4 first clears any old preview before the new capture arrives as
            // message 108 or 109.
            if (!StorageUtils.isSdCardAvailable()) {
                showToast(R.string.remoteplayback_SDCard_disable_use);
            } else if (StorageUtils.getSdCardFreeSize() < 10485760) {
                showToast(R.string.remoteplayback_capture_fail_for_memory);
            } else if (this.playBackManager != null) {
                this.captureCountdown = 4;
                updateCaptureLayout();
                this.playBackHelper.capturePictureTask(this.playBackManager);
            }
        } else if (view.getId() == R.id.remoteplayback_capture_rl) { // 点击截图预览打开相册
            // Opens the album screen through the "/album/list" route and clears the preview and
            // its watermark.
            ARouter.getInstance().build("/album/list").navigation();
            this.captureLayout.setVisibility(View.GONE);
            this.captureImage.setImageURI(null);
            this.captureWatermark.setTag(null);
            this.captureWatermark.setVisibility(View.GONE);
        } else if (view.getId() == R.id.remoteplayback_video_btn || view.getId() == R.id.remoteplayback_full_video_btn || view.getId() == R.id.remoteplayback_small_video_btn || view.getId() == R.id.remoteplayback_video_start_btn || view.getId() == R.id.remoteplayback_full_video_start_btn || view.getId() == R.id.remoteplayback_small_video_start_btn) {
            // 录像按钮点击事件
            this.hideCountdown = 0;
            // The record buttons act as a toggle: while recording they stop it. Starting needs a
            // card with 20971520 bytes (20 MiB) free, and the buttons change only when message 110
            // confirms the start.
            if (this.recordingPath != null) {
                stopRecording();
                return;
            } else if (!StorageUtils.isSdCardAvailable()) {
                showToast(R.string.remoteplayback_SDCard_disable_use);
            } else if (StorageUtils.getSdCardFreeSize() < 20971520) {
                showToast(R.string.remoteplayback_record_fail_for_memory);
            } else if (this.playBackManager != null) {
                this.captureCountdown = 4;
                updateCaptureLayout();
                MediaStateManager.getInstance().playSound(2);
                this.playBackHelper.startRecordTask(this.playBackManager);
            }
        } else if (view.getId() == R.id.remoteplayback_full_down_btn) {
            // 全屏下切换时间轴显示
            if (this.timeBarLayout.getVisibility() == View.VISIBLE) {
                this.timeBarLayout.setVisibility(View.GONE);
                this.fullDownButton.setBackgroundResource(R.drawable.palyback_full_up);
                this.fullOperateBar.setPadding(0, 0, 0, Utils.dip2px(this, 5.0F));
            } else {
                this.timeBarLayout.setVisibility(View.VISIBLE);
                this.fullDownButton.setBackgroundResource(R.drawable.palyback_full_down);
                this.fullOperateBar.setPadding(0, 0, 0, Utils.dip2px(this, 92.0F));
            }
            updateCaptureLayout();
        } else if (view.getId() == R.id.remoteplayback_back_iv) {
            onBackPressed();
        }
    }

    /**
     * Reverses the button swap made by message 110, stops the record task, and shows the recorded
     * file in the capture preview for about four ticks. The watermark tag set to the path makes
     * updateCaptureLayout show the watermark once. stopPlayBack and pausePlayBack call this first,
     * so any stop or pause ends a recording.
     */
    private void stopRecording() {
        if (this.recordingPath != null) {
            if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!this.stoppedByLifecycle) {
                    this.rotateUtil.applyRotation(this.videoContainer, this.videoStartButton, this.videoButton);
                } else {
                    this.videoButton.setVisibility(View.VISIBLE);
                    this.videoStartButton.setVisibility(View.GONE);
                }
                if (this.alarmTime != null) {
                    this.smallVideoButton.setVisibility(View.VISIBLE);
                    this.smallVideoStartButton.setVisibility(View.GONE);
                } else {
                    this.fullVideoButton.setVisibility(View.VISIBLE);
                    this.fullVideoStartButton.setVisibility(View.GONE);
                }
            } else if (this.alarmTime != null) {
                if (!this.stoppedByLifecycle) {
                    this.rotateUtil.applyRotation(this.smallVideoContainer, this.smallVideoStartButton, this.smallVideoButton);
                } else {
                    this.smallVideoButton.setVisibility(View.VISIBLE);
                    this.smallVideoStartButton.setVisibility(View.GONE);
                }
                this.smallVideoButton.setVisibility(View.VISIBLE);
                this.smallVideoStartButton.setVisibility(View.GONE);
            } else {
                if (!this.stoppedByLifecycle) {
                    this.rotateUtil.applyRotation(this.fullVideoContainer, this.fullVideoStartButton, this.fullVideoButton);
                } else {
                    this.fullVideoButton.setVisibility(View.VISIBLE);
                    this.fullVideoStartButton.setVisibility(View.GONE);
                }
                this.videoButton.setVisibility(View.VISIBLE);
                this.videoStartButton.setVisibility(View.GONE);
            }
            MediaStateManager.getInstance().playSound(2);
            this.playBackHelper.stopRecordTask(this.playBackManager);
            this.recordLayout.setVisibility(View.GONE);
            this.captureLayout.setVisibility(View.VISIBLE);
            this.captureCountdown = 0;
            try {
                this.captureImage.setImageURI(Uri.parse(this.recordingPath));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            this.captureWatermark.setTag(this.recordingPath);
            this.recordingPath = null;
            updateCaptureLayout();
        }
    }

    final void startPlayBack(String password, Calendar calendar) {
        // Every start clears the limit banner and both limit timers, so the free-play period
        // starts over after the next success.
        this.limitLayout.setVisibility(View.GONE);
        cancelLimitCountdown();
        cancelLimitTimers();
        Logger2.debug("RemotePlayBackActivity", "startRemotePlayBack:" + calendar);
        // Starting while connecting (1) or playing (3) does nothing.
        if (this.playState != 1 && this.playState != 3) {
            if (!NetworkManager.getInstance().getNetworkInfo().isAvailable()) {
                showError(getString(R.string.remoteplayback_searchfile_fail_for_network));
                return;
            }
            // A paused session (4 or 5) is resumed in place, and the limit timer re-armed, unless
            // fromAxiom is set; in that case the session is stopped and a new connection is made
            // below.
            if (this.playBackManager != null && (this.playState == 4 || this.playState == 5)) {
                if (!this.fromAxiom) {
                    resumePlayBack();
                    showPlayingControls();
                    scheduleLimitTimer(this.device);
                    return;
                }
                stopPlayBack();
            }
            // State 1 is set before the new manager is built, so a second start during connecting
            // is ignored.
            this.playState = 1;
            RemoteFileSearch lastFileSearch = null;
            if (this.playBackManager != null) {
                lastFileSearch = this.playBackManager.getRemoteFileSearch();
            }
            if (this.alarmTime != null) {
                // Alarm mode builds the manager with type 2 and day mode with type 0;
                // scheduleLimitTimer arms only when getPlayType() returns 0.
                this.playBackManager = new RemotePlayBackManager(this, 2);
            } else {
                this.playBackManager = new RemotePlayBackManager(this, 0);
            }
            this.playBackManager.setDeviceCamera(this.device, this.camera);
            this.playBackManager.setHandler(this.handler);
            // The surface may still be null here; surfaceCreated attaches it once it exists.
            this.playBackManager.setPlaySurface(this.surfaceHolder);
            this.playBackManager.getRemoteFileSearch().setSearchDay(this.selectedDate != null ? this.selectedDate : this.alarmTime);
            // 同一天的搜索结果沿用上一次的文件列表
            if (lastFileSearch != null && lastFileSearch.mSearched && Math.abs(lastFileSearch.mSearchStartTime.getTimeInMillis() - this.playBackManager.getRemoteFileSearch().mSearchStartTime.getTimeInMillis()) < 1000) {
                this.playBackManager.setRemoteFileSearch(lastFileSearch);
                this.playBackManager.getRemoteFileSearch().setSearchDay(this.selectedDate != null ? this.selectedDate : this.alarmTime);
            }
            this.fileTimeBar.setFileSearch(this.playBackManager.getRemoteFileSearch());
            RemotePlayBackHelper remotePlayBackHelper = this.playBackHelper;
            RemotePlayBackManager remotePlayBackManager = this.playBackManager;
            if (this.alarmTime != null) {
                // In alarm mode a null time means the start of the window, and the window end
                // bounds playback. Day mode passes the time through, null included, with no end
                // bound.
                if (calendar == null) {
                    calendar = this.alarmTime;
                }
                remotePlayBackHelper.startRemotePlayBackTask(remotePlayBackManager, password, calendar, this.endTime);
            } else {
                remotePlayBackHelper.startRemotePlayBackTask(remotePlayBackManager, password, calendar, null);
            }
            showPlayingUi();
            showLoadingPercent(0);
        }
    }

    final void stopPlayBack() {
        Logger2.debug("RemotePlayBackActivity", "stopRemotePlayBack");
        // State 2 is set first, so callbacks that check for it during teardown see the session as
        // stopped.
        this.playState = 2;
        stopHideTimer();
        if (this.playBackManager != null) {
            stopRecording();
            this.playBackHelper.stopRemotePlayBackTask(this.playBackManager);
            // The session's flow is added to the running total before lastTotalFlow is reset, so
            // the next rate reading starts from a fresh baseline.
            this.totalFlow = this.totalFlow + this.playBackManager.getStreamFlow();
        }
        this.screenOffset = this.config.limitFlow;
        this.lastTotalFlow = 0;
    }

    final void pausePlayBack() {
        Logger2.debug("RemotePlayBackActivity", "pauseRemotePlayBack");
        // The hide timer keeps running here. Callers follow with showStoppedUi, which stops it.
        this.playState = 4;
        if (this.playBackManager != null) {
            stopRecording();
            this.playBackHelper.pauseRemotePlayBackTask(this.playBackManager);
        }
    }

    private void resumePlayBack() {
        Logger2.debug("RemotePlayBackActivity", "resumeRemotePlayBack");
        // State 3 is set at once, without waiting for message 104.
        this.playState = 3;
        if (this.playBackManager != null) {
            if (this.config.soundOpen) {
                this.playBackManager.openSound();
            }
            this.playBackHelper.resumeRemotePlayBackTask(this.playBackManager);
        }
    }

    /**
     * Loading layout for a fresh start: overlay and percent shown, and capture, record and full
     * play buttons disabled until message 104 enables them.
     */
    private void showPlayingUi() {
        this.surfaceView.setVisibility(View.VISIBLE);
        this.tipText.setVisibility(View.GONE);
        this.replayButton.setVisibility(View.GONE);
        this.loadingPlayButton.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingProgressLayout.setVisibility(View.VISIBLE);
        if (this.alarmTime != null) {
            this.progressLayout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
        }
        this.playButton.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.controlLayout.setVisibility(View.VISIBLE);
            this.backImage.setVisibility(this.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE);
            this.fullOperateBar.setVisibility(View.GONE);
        } else {
            this.fullOperateBar.setVisibility(View.GONE);
            this.controlLayout.setVisibility(View.GONE);
            this.backImage.setVisibility(View.GONE);
        }
        this.previousButton.setEnabled(false);
        this.videoButton.setEnabled(false);
        this.smallPreviousButton.setEnabled(false);
        this.smallVideoButton.setEnabled(false);
        this.fullPlayButton.setEnabled(false);
        this.fullPreviousButton.setEnabled(false);
        this.fullVideoButton.setEnabled(false);
        this.fullFlowLayout.setVisibility(View.GONE);
        updateSoundButtons();
        updateProgressAlignment();
    }

    final void showStoppedUi() {
        stopHideTimer();
        updateVideoLayout();
        this.tipText.setVisibility(View.GONE);
        this.replayButton.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
        // Flow labels stay up after a stop only if some flow was ever counted.
        if (this.totalFlow > 0) {
            this.flowText.setVisibility(View.VISIBLE);
            this.fullFlowLayout.setVisibility(View.VISIBLE);
            updateFlowStats(this.lastTotalFlow);
        } else {
            this.flowText.setVisibility(View.GONE);
            this.fullFlowLayout.setVisibility(View.GONE);
        }
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT || this.alarmTime != null) {
            this.controlLayout.setVisibility(View.VISIBLE);
            ImageView imageView = this.backImage;
            int i = this.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE;
            imageView.setVisibility(i);
            if (this.alarmTime != null) {
                // In alarm mode the seek row shows only when paused, so the user can move the
                // position before resuming.
                if (this.playState == 4) {
                    this.progressLayout.setVisibility(View.VISIBLE);
                } else {
                    this.progressLayout.setVisibility(View.GONE);
                }
                this.progressBar.setVisibility(View.GONE);
            }
        } else {
            this.fullOperateBar.setVisibility(View.VISIBLE);
        }
        this.playButton.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        this.previousButton.setEnabled(false);
        this.videoButton.setEnabled(false);
        this.smallPreviousButton.setEnabled(false);
        this.smallVideoButton.setEnabled(false);
        // Full play stays enabled in the stopped layout so landscape users can restart, while
        // capture and record remain disabled.
        this.fullPlayButton.setEnabled(true);
        this.fullPlayButton.setBackgroundResource(R.drawable.play_full_play_selector);
        this.fullPreviousButton.setEnabled(false);
        this.fullVideoButton.setEnabled(false);
        updateSoundButtons();
        updateProgressAlignment();
    }

    private void showError(String message) {
        stopHideTimer();
        // Rotation is unlocked on failure as well as on success.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // A null message, as sent by handlePlayFinish, shows the replay button instead of a tip
        // text.
        if (message == null) {
            this.tipText.setVisibility(View.GONE);
            this.replayButton.setVisibility(View.VISIBLE);
        } else {
            this.tipText.setVisibility(View.VISIBLE);
            this.tipText.setText(message);
            this.replayButton.setVisibility(View.GONE);
        }
        this.loadingLayout.setVisibility(View.GONE);
        this.flowText.setVisibility(View.GONE);
        this.fullFlowLayout.setVisibility(View.GONE);
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT || this.alarmTime != null) {
            this.controlLayout.setVisibility(View.VISIBLE);
            ImageView imageView = this.backImage;
            int i = this.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.VISIBLE : View.GONE;
            imageView.setVisibility(i);
            if (this.alarmTime != null) {
                this.progressLayout.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
            }
        } else {
            this.fullOperateBar.setVisibility(View.VISIBLE);
        }
        this.playButton.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        this.previousButton.setEnabled(false);
        this.videoButton.setEnabled(false);
        this.smallPreviousButton.setEnabled(false);
        this.smallVideoButton.setEnabled(false);
        this.fullPlayButton.setEnabled(true);
        this.fullPlayButton.setBackgroundResource(R.drawable.play_full_play_selector);
        this.fullPreviousButton.setEnabled(false);
        this.fullVideoButton.setEnabled(false);
        updateSoundButtons();
        updateProgressAlignment();
    }

    private void showPlayingControls() {
        // Layout for the playing state: rotation unlocked, every action button enabled, flow
        // labels shown, and the auto-hide timer started, which also drives the tick messages.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        this.tipText.setVisibility(View.GONE);
        this.replayButton.setVisibility(View.GONE);
        this.loadingPlayButton.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
        this.flowText.setVisibility(View.VISIBLE);
        this.fullFlowLayout.setVisibility(View.VISIBLE);
        this.playButton.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
        this.previousButton.setEnabled(true);
        this.videoButton.setEnabled(true);
        this.smallPreviousButton.setEnabled(true);
        this.smallVideoButton.setEnabled(true);
        this.fullPlayButton.setEnabled(true);
        this.fullPlayButton.setBackgroundResource(R.drawable.play_full_pause_selector);
        this.fullPreviousButton.setEnabled(true);
        this.fullVideoButton.setEnabled(true);
        updateProgressAlignment();
        updateSoundButtons();
        startHideTimer();
    }

    private void updateFlowStats(long streamFlow) {
        // Called about once a second, so the difference approximates bytes per second. A reading
        // below the last one counts as 0. Example: a difference of 153600 bytes shows "150.0k/s",
        // and a total of 5242880 bytes shows "5.0MB".
        long flowDelta = streamFlow - this.lastTotalFlow;
        if (flowDelta < 0) {
            flowDelta = 0;
        }
        String str = (Math.floor((double) ((((float) flowDelta) / 1024.0f) * 100.0f)) / 100.0d) + "k/s";
        // Totals of 1073741824 bytes (1 GiB) or more switch to GB. Values are floored to two
        // decimals.
        if (streamFlow >= 1073741824) {
            str = str + " " + (Math.floor((double) ((((float) streamFlow) / 1.07374182E9f) * 100.0f)) / 100.0d) + "GB";
        } else {
            str = str + " " + (Math.floor((double) ((((float) streamFlow) / 1048576.0f) * 100.0f)) / 100.0d) + "MB";
        }
        this.flowText.setText(str);
        // The single space splits the string into the rate and total labels of the full-screen
        // bar.
        String[] split = str.split(" ");
        this.fullRateText.setText(split[0]);
        this.fullFlowText.setText(split[1]);
        this.lastTotalFlow = streamFlow;
    }

    private void updateCaptureLayout() {
        if (!isFinishing()) {
            if (this.captureLayout.getVisibility() == View.VISIBLE) {
                // The preview's bottom margin follows what lies beneath it. In portrait, or with
                // the time bar hidden, it is 60 dp (alarm) or 40 dp (day) above a visible control
                // bar, and 2 dp or 0 without one. Day mode with the time bar visible uses 87 dp.
                if (this.orientation == Configuration.ORIENTATION_PORTRAIT || this.timeBarLayout.getVisibility() == View.GONE) {
                    RelativeLayout.LayoutParams layoutParams;
                    int bottomMargin;
                    if (this.controlLayout.getVisibility() == View.VISIBLE) {
                        layoutParams = this.captureLayoutParams;
                        bottomMargin = Utils.dip2px(this, this.alarmTime != null ? 60.0f : 40.0f);
                        layoutParams.setMargins(0, 0, 0, bottomMargin);
                    } else {
                        layoutParams = this.captureLayoutParams;
                        bottomMargin = this.alarmTime != null ? Utils.dip2px(this, 2.0f) : 0;
                        layoutParams.setMargins(0, 0, 0, bottomMargin);
                    }
                } else if (this.alarmTime != null) {
                    if (this.controlLayout.getVisibility() == View.VISIBLE) {
                        this.captureLayoutParams.setMargins(0, 0, 0, Utils.dip2px(this, 60.0f));
                    } else {
                        this.captureLayoutParams.setMargins(0, 0, 0, Utils.dip2px(this, 2.0f));
                    }
                } else {
                    this.captureLayoutParams.setMargins(0, 0, 0, Utils.dip2px(this, 87.0f));
                }
                this.captureLayout.setLayoutParams(this.captureLayoutParams);
                // A watermark tag, set by stopRecording, shows the watermark once; clearing the
                // tag keeps later passes from showing it again.
                if (this.captureWatermark.getTag() != null) {
                    this.captureWatermark.setVisibility(View.VISIBLE);
                    this.captureWatermark.setTag(null);
                }
            }
            // Four ticks of visibility, or a forced value of 4, hide the preview and release its
            // image.
            if (this.captureCountdown >= 4) {
                this.captureCountdown = 0;
                this.captureLayout.setVisibility(View.GONE);
                this.captureImage.setImageURI(null);
                this.captureWatermark.setTag(null);
                this.captureWatermark.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint({"InflateParams"})
    private void showPasswordDialog(int titleId, int message1Id, int message2Id) {
        // Playback is stopped before the dialog appears, so confirming always begins a fresh
        // session with the typed password at the current position.
        stopPlayBack();
        dismissDialog(this.messageDialog);
        this.messageDialog = null;
        View inflate = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        this.passwordEdit = (EditText) inflate.findViewById(R.id.new_password);
        // The password field accepts at most 16 characters.
        this.passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView textView = (TextView) inflate.findViewById(R.id.message1);
        TextView textView2 = (TextView) inflate.findViewById(R.id.message2);
        TextView textView3 = (TextView) inflate.findViewById(R.id.forget_pwd);
        // The forgot link shows only when the device reports support value 1 for
        // "support_remote_auth_randcode" and no key has been returned yet.
        if (this.device.getSupportValue("support_remote_auth_randcode") != 1) {
            textView3.setVisibility(View.GONE);
        } else if (this.encryptKeyEntered) {
            textView3.setVisibility(View.GONE);
        } else {
            textView3.setVisibility(View.VISIBLE);
        }
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the device's common page through ARouter's IHcCommonService, with a fade
                // transition.
                ARouter.getInstance().navigation(IHcCommonService.class).openDeviceCommonBySerial(RemotePlayBackActivity.this, device.getDeviceSerial());
                RemotePlayBackActivity.this.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }
        });
        if (message1Id != 0) {
            textView.setText(message1Id);
        } else {
            textView.setVisibility(View.GONE);
        }
        if (message2Id != 0) {
            textView2.setText(message2Id);
        } else {
            textView2.setVisibility(View.GONE);
        }
        // Once a key has been entered, the first message becomes the parse-failure text and the
        // title is left off.
        if (this.encryptKeyEntered) {
            textView.setText(R.string.parse_pwd_failure);
            textView.setVisibility(View.VISIBLE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!(titleId == 0 || encryptKeyEntered)) {
            builder.setTitle(titleId);
        }
        builder.setView(inflate);
        builder.setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Cancelling, by button or back key, hides the keyboard and leaves the stopped
                // layout on screen.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dismissDialog(messageDialog);
                messageDialog = null;
                showStoppedUi();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dismissDialog(messageDialog);
                messageDialog = null;
                showStoppedUi();
            }
        });
        builder.setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                dismissDialog(messageDialog);
                messageDialog = null;
                startPlayBack(passwordEdit.getText().toString(), getCurrentPlayTime());
            }
        });
        // The dialog is shown only while the activity is not finishing. The keyboard is raised
        // only in portrait.
        if (!isFinishing()) {
            this.messageDialog = builder.show();
        }
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(this.passwordEdit, 2);
            inputMethodManager.toggleSoftInput(2, 1);
        }
    }

    /**
     * Cancels only the delay before the banner appears; cancelLimitCountdown handles the banner's
     * per-second countdown.
     */
    private void cancelLimitTimers() {
        if (this.limitTimer != null) {
            this.limitTimer.cancel();
            this.limitTimer = null;
        }
        if (this.limitTimerTask != null) {
            this.limitTimerTask.cancel();
            this.limitTimerTask = null;
        }
    }

    private void scheduleLimitTimer(DeviceInfoEx deviceInfoEx) {
        // Arms only for a device with freePlaySeconds above 0 and a manager of play type 0. Any
        // earlier delay timer is cancelled first, so at most one is pending.
        if (deviceInfoEx != null && deviceInfoEx.freePlaySeconds > 0 && this.playBackManager != null && this.playBackManager.getPlayType() == 0) {
            cancelLimitTimers();
            this.limitTimer = new Timer();
            this.limitTimerTask = new TimerTask() {
                @Override
                public final void run() {
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                cancelLimitCountdown();
                                limitCountdown = 5;
                                limitLayout.setVisibility(View.VISIBLE);
                                // The banner shows whole minutes, for example 300 seconds as 5,
                                // followed by the countdown in parentheses.
                                limitTitle.setText(getString(R.string.limit_prompt, String.valueOf(device.freePlaySeconds / 60)) + "(" + limitCountdown + ")");
                                limitCountTimer = new Timer();
                                limitCountTimerTask = new TimerTask() {
                                    @Override
                                    public final void run() {
                                        if (!isFinishing()) {
                                            limitCountdown--;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    if (limitCountdown >= 0) {
                                                        limitTitle.setText(getString(R.string.limit_prompt, String.valueOf(device.freePlaySeconds / 60)) + "(" + limitCountdown + ")");
                                                        return;
                                                    }
                                                    limitLayout.setVisibility(View.GONE);
                                                    cancelLimitCountdown();
                                                    if (playState == 3) {
                                                        pausePlayBack();
                                                    } else {
                                                        stopPlayBack();
                                                        loadingPlayButton.setVisibility(View.VISIBLE);
                                                    }
                                                    showStoppedUi();
                                                }
                                            });
                                        }
                                    }
                                };
                                // Period 1000 ms with no delay: the first run lowers 5 to 4 at
                                // once, then 3, 2, 1 and 0 follow. The run about 5 s after the
                                // banner appears lowers it to -1, which hides the banner and
                                // pauses or stops playback.
                                limitCountTimer.schedule(limitCountTimerTask, 0, 1000);
                            }
                        });
                    }
                }
            };
            // The banner appears freePlaySeconds seconds after arming; for example, 300 gives
            // 300000 ms.
            this.limitTimer.schedule(this.limitTimerTask, (long) (deviceInfoEx.freePlaySeconds * 1000));
        }
    }

    final void cancelLimitCountdown() {
        if (this.limitCountTimer != null) {
            this.limitCountTimer.cancel();
            this.limitCountTimer = null;
        }
        if (this.limitCountTimerTask != null) {
            this.limitCountTimerTask.cancel();
            this.limitCountTimerTask = null;
        }
    }

    private void updateVideoLayout() {
        // The bar height is taken from the height in portrait and from the width in landscape. The
        // aspect ratio is capped at 0.75, so a 4:3 or taller stream is drawn as 4:3, and the
        // default height is screenWidth × 0.5625.
        int availableWidth = this.orientation == Configuration.ORIENTATION_PORTRAIT ? this.config.screenWidth : this.config.screenWidth - this.config.titleBarHeight;
        int availableHeight = this.orientation == Configuration.ORIENTATION_PORTRAIT ? this.config.screenHeight - this.config.titleBarHeight : this.config.screenHeight;
        RelativeLayout.LayoutParams videoParams = Utils.getPlayViewLayoutParams(Math.min(this.aspectRatio, 0.75f), this.orientation, this.config.screenWidth, (int) (((float) this.config.screenWidth) * 0.5625f), (int) (((float) availableWidth) * 1.0f), (int) (((float) availableHeight) * 1.0f));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoParams.width, videoParams.height);
        findViewById(R.id.realplay_sv_rl).setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(videoParams.width, videoParams.height);
        this.surfaceView.setLayoutParams(layoutParams2);
        // The touch listener gets the new size for its zoom and drag math, and the ratio label is
        // hidden because a resize discards the zoomed view.
        this.touchListener.setViewSize(videoParams.width, videoParams.height);
        this.limitLayout.setLayoutParams(layoutParams2);
        this.ratioText.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) this.pageLayout.getLayoutParams();
        layoutParams3.width = -1;
        layoutParams3.height = -1;
        this.pageLayout.setLayoutParams(layoutParams3);
        this.scrollView.setLayoutParams(videoParams);
    }

    /**
     * Stops playback, fills both progress bars in alarm mode with endTime shown as the position,
     * then shows the replay button through showError(null).
     */
    private void handlePlayFinish() {
        Logger2.debug("RemotePlayBackActivity", "handlePlayFinish");
        this.lockButton.setVisibility(View.GONE);
        stopPlayBack();
        if (this.alarmTime != null) {
            this.progressBar.setProgress(this.progressBar.getMax());
            this.progressSeekBar.setProgress(this.progressSeekBar.getMax());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            this.beginTimeText.setText(simpleDateFormat.format(Long.valueOf(this.endTime.getTimeInMillis())));
        }
        showError(null);
    }

    /**
     * Restarting replaces any running timer. It ticks once a second after a first 1 s delay on the
     * Timer thread, where it only moves counters; all UI work waits for the message 100 it posts.
     */
    private void startHideTimer() {
        stopHideTimer();
        this.hideTimer = new Timer();
        this.hideTimerTask = new TimerTask() {
            @Override
            public final void run() {
                if ((controlLayout.getVisibility() == View.VISIBLE ||
                        fullOperateBar.getVisibility() == View.VISIBLE) &&
                        hideCountdown < 5) {
                    hideCountdown++;
                }
                if (captureLayout.getVisibility() == View.VISIBLE &&
                        captureCountdown < 4) {
                    captureCountdown++;
                }
                if (netWarnDialog != null && netWarnDialog.isShowing() && stopCountdown > 0) {
                    stopCountdown--;
                }
                // Recording time counts distinct OSD seconds rather than timer ticks, so a stalled
                // stream adds nothing.
                if (recordingPath != null) {
                    Calendar osdTime = playBackManager.getOSDTime();
                    if (osdTime != null) {
                        String osdText = DateTimeUtil.formatDateTime(osdTime);
                        if (!TextUtils.equals(osdText, lastRecordTime)) {
                            recordSeconds++;
                            lastRecordTime = osdText;
                        }
                    }
                }
                if (handler != null) {
                    Message obtain = Message.obtain();
                    obtain.what = 100;
                    obtain.arg1 = 0;
                    obtain.arg2 = 0;
                    handler.sendMessage(obtain);
                }
            }
        };
        this.hideTimer.schedule(this.hideTimerTask, 1000, 1000);
    }

    private void stopHideTimer() {
        // Forces the capture preview closed, then drops queued tick messages so none arrives after
        // the stop.
        this.captureCountdown = 4;
        updateCaptureLayout();
        this.handler.removeMessages(100);
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
            this.hideTimer = null;
        }
        if (this.hideTimerTask != null) {
            this.hideTimerTask.cancel();
            this.hideTimerTask = null;
        }
    }

    private void dismissDialog(AlertDialog alertDialog) {
        // Skips dialogs that are null, hidden, or owned by a finishing activity; any exception
        // from dismiss is swallowed.
        if (alertDialog != null && alertDialog.isShowing() && !isFinishing()) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                // 忽略关闭弹窗时的异常
            }
        }
    }

    /**
     * Time-bar scroll callback. It updates the shown time and currentOsdTime live; playback is
     * restarted from there in onRest() when the scroll ends.
     */
    @Override
    public final void onScroll(int scrollX) {
        if (this.playBackManager != null) {
            RemoteFileSearch remoteFileSearch = this.playBackManager.getRemoteFileSearch();
            if (remoteFileSearch != null) {
                Calendar scrollTime = remoteFileSearch.getTimeByScrollX(scrollX, (float) ((int) this.fileTimeBar.getViewWidth()), this.fileTimeBar.getScreenWidth());
                // When the search returns no time for this position, both the label and
                // currentOsdTime keep their previous values.
                if (scrollTime != null) {
                    this.currentOsdTime = scrollTime.getTimeInMillis();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    this.timeText.setText(simpleDateFormat.format(Long.valueOf(this.currentOsdTime)));
                }
            }
        }
    }

    @Override
    public final void onDragStart() {
        // Stopping at drag start also stops the hide timer, so tick messages no longer scroll the
        // time bar back to the OSD time during the drag.
        if (this.playState != 2) {
            stopPlayBack();
        }
    }

    @Override
    public final void onRest() {
        // Playback restarts from the time under the marker where the scroll came to rest.
        if (this.playState != 2) {
            stopPlayBack();
        }
        startPlayBack(null, getCurrentPlayTime());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Calendar result: the picked date replaces selectedDate and the position is reset to the
        // start of the bar, so the start passes a null time. stoppedByLifecycle is cleared because
        // onStop set it while the calendar was open, and leaving it set would make the onResume
        // that follows stop and start again.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            this.stoppedByLifecycle = false;
            Date date = (Date) intent.getExtras().getSerializable("click_date");
            if (this.playState != 2) {
                stopPlayBack();
            }
            this.selectedDate = Calendar.getInstance();
            this.selectedDate.setTime(date);
            this.currentOsdTime = 0;
            this.timeBar.smoothScrollTo(0, 0);
            this.timeText.setText("00:00:00");
            this.titleBar.setTitle(new SimpleDateFormat("yyyy-MM-dd").format(this.selectedDate.getTime()));
            startPlayBack(null, null);
            return;
        }
        // Request 35 returns an encryption key, which is placed in the open password field, shown
        // in plain text and locked against editing.
        if (requestCode == 35 && resultCode == RESULT_OK && this.passwordEdit != null) {
            String stringExtra = intent.getStringExtra("encryptKey");
            this.passwordEdit.setText(stringExtra);
            this.passwordEdit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            this.passwordEdit.setEnabled(false);
            this.passwordEdit.setSelection(stringExtra.length());
            this.encryptKeyEntered = true;
        }
    }

    /**
     * Listens for screen-off and user-present broadcasts; only screen-off is acted on.
     */
    final class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("android.intent.action.SCREEN_OFF".equals(intent.getAction()) && playState != 2) {
                // Playing sessions are paused as state 5 rather than the user-pause state 4, so
                // onResume resumes them; sessions in any other non-stopped state are stopped.
                if (playState == 3) {
                    Logger2.debug("RemotePlayBackActivity", "screenPauseRemotePlayBack");
                    playState = 5;
                    if (playBackManager != null) {
                        stopRecording();
                        playBackHelper.pauseRemotePlayBackTask(playBackManager);
                    }
                } else {
                    stopPlayBack();
                }
                showStoppedUi();
            }
        }
    }
}
