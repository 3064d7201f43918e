/*
 * Shows the album's photos and videos full screen in a swipeable gallery, and plays the selected
 * video on a SurfaceView through PlaybackControl. Taps, flings and gallery selection move playback
 * between two flags: idle (no video session) and paused. refreshGallery uses them to tell the
 * adapter which position's picture and cover to hide behind the surface. Playback callbacks, the
 * 500 ms progress timer and the background wait for the surface all post numbered messages to
 * messageHandler, and handleMessage does the UI work. Delete and share act on the selected item,
 * and playback error 400011 opens a password dialog that saves the entry and starts the file
 * again.
 */
package com.mivarex.mira.preview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.constant.Constant;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.InnerException;
import com.videogo.filesmgt.Image;
import com.videogo.main.RootActivity;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.PreviewGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.AlbumManager;
import unnamed.DeviceManager;
import unnamed.ImageDeletedEvent;
import unnamed.ImageDetailExtras;
import unnamed.ImageGalleryAdapter;
import unnamed.LocalInfo;
import unnamed.LogEvent;
import unnamed.Logger2;
import com.mivarex.mira.R;

/**
 * The activity is its own handler callback, surface callback, click listener, gallery selection
 * listener and PlaybackControl listener, so every event this screen reacts to arrives in a method
 * of this class.
 */
public class ImageDetailActivity extends RootActivity implements Handler.Callback, SurfaceHolder.Callback, View.OnClickListener, AdapterView.OnItemSelectedListener, PlaybackControl.PlaybackListener {
    /**
     * Length of the current video in seconds, set when message 103 starts playback; it is -1 when
     * no player is there to report one.
     */
    protected long totalDuration = -1;
    /**
     * The three screen fields are read from the display in onCreate and onConfigurationChanged and
     * replaced by the visible frame in onGlobalLayout; they are passed to the adapter as the item
     * size.
     */
    int screenHeight = 0;
    int screenWidth = 0;
    int statusBarHeight = 0;
    /**
     * Default height-to-width ratio of the video surface (0.5625 is 9/16), used whenever the
     * adapter has no cover size to derive one from.
     */
    private float aspectRatio = 0.5625F;
    /**
     * Type of the item last tapped or started: 1 is a video, and any other value takes the picture
     * path in hideControls and showControls.
     */
    int mediaType = 0;
    /**
     * Gallery position currently shown. It starts from the intent extra, then follows
     * onItemSelected and each deletion; onStop, the screen-off receiver and flings read it.
     */
    int selectedIndex = 0;
    /**
     * Whether the title bar and control bar are currently hidden; every tap handler flips it
     * together with hideControls or showControls.
     */
    boolean controlsHidden = false;

    private RelativeLayout titleBar = null;

    private SurfaceView playbackSurface = null;

    private LinearLayout playTimeBar = null;
    private TextView startTimeText = null;
    private TextView endTimeText = null;
    private SeekBar playTimeSeekBar = null;
    private FrameLayout pictureLayout = null;
    PreviewGallery pictureGallery = null;
    private LinearLayout publicControlBar = null;
    private ImageButton playButton = null;
    private ImageButton pauseButton = null;

    /**
     * Created in onCreate on the thread running the activity; the post helpers do nothing until it
     * exists.
     */
    private android.os.Handler messageHandler = null;

    ImageGalleryAdapter galleryAdapter = null;

    /**
     * Built in onCreate with this activity as both context and listener, so its PlaybackMessage
     * callbacks land in onPlaybackMessage.
     */
    PlaybackControl playbackControl = null;

    /**
     * Shared album list from AlbumManager, which the adapter is built from; delete removes entries
     * from it and onDestroy empties it.
     */
    ArrayList<Image> mediaList = null;

    /**
     * True only between a successful pausePlayback and the next resume or reset; it decides
     * whether resumePlayback resumes or starts the file from the beginning.
     */
    boolean paused = false;

    private Timer progressTimer = null;
    private TimerTask progressTimerTask = null;

    /**
     * Starts at -1, which falls to the default branch of the popup switch, so the fisheye entry is
     * preselected until a mode is set.
     */
    private int fecMode = -1; //fec校正模式
    /**
     * 3 selects the ceiling icon, and 1 selects the well icon and hides the 180 panorama entry
     * when the popup is built.
     */
    private int viewMode = 3;

    private ImageButton fecPlayButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unnamed.ActivityStack.getInstance().putTaggedActivity(getLocalClassName(), this);
        setContentView(R.layout.preview_activity_detail);
        this.messageHandler = new Handler(this);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        Logger2.debug("ImageDetailPlayBack", "initMemberParam mScreenWidth:" + this.screenWidth
                + ", mScreenHeight:" + this.screenHeight);
        // First guess at the status bar height, 25 dp rounded up: at density 2.75 that is
        // ceil(68.75) = 69 px. onGlobalLayout later replaces it with the real top of the visible
        // frame.
        this.statusBarHeight = (int) Math.ceil(this.getResources().getDisplayMetrics().density * 25.0F);
        Logger2.debug("ImageDetailPlayBack", "initMemberParam mStatusBarHeight:" + this.statusBarHeight);
        // One detector shared by every GestureListener; each listener instance only forwards
        // touches to it.
        this.gestureDetector = new GestureDetector(this, new GestureListener());
        this.screenOffReceiver = new ScreenOffReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        // Registered here and unregistered in onDestroy, so playback is paused whenever the screen
        // turns off while this activity exists.
        this.registerReceiver(this.screenOffReceiver, filter);

        Intent intent = getIntent();
        // The starting position comes from the intent and falls back to the current field value,
        // 0, when the extra is missing.
        this.selectedIndex = intent.getIntExtra(ImageDetailExtras.positionKey(), this.selectedIndex);
        this.mediaList = AlbumManager.INSTANCE.getAllImages();
        this.playbackControl = new PlaybackControl(this, this);

        //find views
        this.titleBar = (RelativeLayout) findViewById(R.id.imagedetail_title_bar);
        this.titleBar.setOnClickListener(this);
        ImageButton button = (ImageButton) findViewById(R.id.imagedetail_back_btn);
        button.setOnClickListener(this);
        fecPlayButton = (ImageButton) findViewById(R.id.imagedetail_fec_play_btn);
        fecPlayButton.setOnClickListener(this);
        button = (ImageButton) findViewById(R.id.imagedetail_share_btn);
        button.setOnClickListener(this);

        this.playbackSurface = (SurfaceView) findViewById(R.id.imagedetail_playback_wnd_sv);
        this.playbackSurface.getHolder().addCallback(this);
        // Touches go to the fling detector. Because GestureListener.onTouch returns false, the
        // surface's own click listener still receives the tap that toggles the controls.
        this.playbackSurface.setOnTouchListener(new GestureListener());
        this.playbackSurface.setOnClickListener(this);

        //根据屏幕方向动态调整surface的大小
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The adapter does not exist yet, so the surface is sized with the default ratio; later
        // calls use getAspectRatio.
        this.applyVideoLayout(this.getResources().getConfiguration().orientation, this.aspectRatio);
        this.playTimeBar = (LinearLayout) findViewById(R.id.imagedetail_playtime_control_bar);
        this.startTimeText = (TextView) findViewById(R.id.imagedetail_start_time_tv);
        this.endTimeText = (TextView) findViewById(R.id.imagedetail_end_time_tv);
        this.playTimeSeekBar = (SeekBar) findViewById(R.id.imagedetail_play_time_sb);
        this.playTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progr, boolean fromTouch) {

            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is acted on only when a drag ends during active playback. Drags while
                // paused or idle move the bar but seek nothing.
                if (playbackControl == null || !playbackControl.isPlaying) {
                    return;
                }
                Logger2.info("ImageDetailPlayBack", "progress:" + seekBar.getProgress());
                PlaybackControl playbackControl = ImageDetailActivity.this.playbackControl;
                int progress = seekBar.getProgress();
                // Hik videos seek through playComponent and other files through
                // playbackControl.seekTo. Both take the bar value, in the same units as the
                // maximum set by message 100 from totalDuration.
                if (playbackControl.isHikVideo) {
                    if (playbackControl.playComponent != null) {
                        playbackControl.playComponent.seekTo((long) progress);
                    }
                    return;
                }
                playbackControl.seekTo(progress);
            }
        });
        this.publicControlBar = (LinearLayout) findViewById(R.id.imagedetail_public_control_bar);
        if (Constant.DARK_CONTROL_BAR) {
            // When the constant is set, the bottom bar gets a semi-transparent black background
            // instead of the layout's own.
            this.publicControlBar.setBackgroundColor(Color.parseColor("#B3000000"));
        }
        // The listener makes the bar clickable, so taps on it are consumed and do not reach the
        // picture layout's show/hide toggle; onClick has no branch for this id.
        this.publicControlBar.setOnClickListener(this);
        this.playButton = (ImageButton) findViewById(R.id.imagedetail_play_btn);
        this.pauseButton = (ImageButton) findViewById(R.id.imagedetail_pause_btn);
        ImageButton deleteButton = (ImageButton) findViewById(R.id.imagedetail_delete_btn);
        this.playButton.setOnClickListener(this);
        this.pauseButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        this.pictureLayout = (FrameLayout) findViewById(R.id.imagedetail_picture_layout);
        ViewTreeObserver vto = pictureLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                if (r.top != statusBarHeight || screenHeight != r.bottom) {
                    statusBarHeight = r.top;
                    screenHeight = r.bottom;
                    screenWidth = r.right;
                    if (galleryAdapter != null) {
                        galleryAdapter.heightOffset = statusBarHeight;
                        galleryAdapter.setItemSize(screenWidth, screenHeight);
                        galleryAdapter.notifyDataSetChanged();
                        postWhat(11);
                    }
                }
            }
        });

        this.pictureGallery = (PreviewGallery) findViewById(R.id.imagedetail_picture_gallery);
        // The adapter's item size and height offset mirror the screen fields, so that
        // onGlobalLayout can keep them in step later.
        this.galleryAdapter = new ImageGalleryAdapter(this, this.mediaList);
        this.galleryAdapter.setItemSize(this.screenWidth, this.screenHeight);
        this.galleryAdapter.heightOffset = statusBarHeight;
        this.galleryAdapter.playClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int orientation = getResources().getConfiguration().orientation;
                applyVideoLayout(orientation, getAspectRatio());
                resumePlayback();
            }
        };
        this.pictureGallery.setVerticalFadingEdgeEnabled(false);
        this.pictureGallery.setHorizontalFadingEdgeEnabled(false);
        this.pictureGallery.setAdapter(this.galleryAdapter);
        this.pictureGallery.setOnItemSelectedListener(this);
        // The selection is applied before the play button and video area are updated, so both
        // reflect the item the intent asked for.
        this.pictureGallery.setSelection(this.selectedIndex);
        updatePlayButton(this.selectedIndex);
        updateVideoVisibility(this.selectedIndex);
        // A tap on an item records its type before toggling, so a later tap on the picture layout
        // hides or shows the time bar only for videos.
        this.pictureGallery.setOnClickListener(new PreviewGallery.OnItemClickListener() {
            @Override
            public final void onClick(View v, int position) {
                Image mediaItem = galleryAdapter.getImage(position);
                if (mediaItem != null) {
                    ImageDetailActivity.this.mediaType = mediaItem.type;
                    if (ImageDetailActivity.this.controlsHidden) {
                        showControls(ImageDetailActivity.this.mediaType);
                        ImageDetailActivity.this.controlsHidden = false;
                    } else {
                        hideControls(ImageDetailActivity.this.mediaType);
                        ImageDetailActivity.this.controlsHidden = true;
                    }
                }
            }
        });
        // Same toggle for taps that land on the layout around the gallery, using the type recorded
        // by the last item tap.
        this.pictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (ImageDetailActivity.this.controlsHidden) {
                    showControls(ImageDetailActivity.this.mediaType);
                    ImageDetailActivity.this.controlsHidden = false;
                } else {
                    hideControls(ImageDetailActivity.this.mediaType);
                    ImageDetailActivity.this.controlsHidden = true;
                }
            }
        });
        // Returning true consumes every touch on the time bar, so taps there never reach the
        // layout behind it and never toggle the controls.
        this.playTimeBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.verbose("ImageDetailPlayBack", "onStop");
        Image mediaItem = this.galleryAdapter.getImage(this.selectedIndex);
        if ((mediaItem != null ? mediaItem.type : 0) == 1 && !this.paused) {
            this.pausePlayback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        if (this.screenOffReceiver != null) {
            this.unregisterReceiver(this.screenOffReceiver);
        }
        if (this.playbackControl != null) {
            try {
                PlaybackControl playbackControl = this.playbackControl;
                Logger2.debug("PlaybackControl", "release");
                // The MediaPlayer is released and nulled before stopPlay, so later surfaceChanged
                // calls find no player to attach a display to.
                if (playbackControl.mediaPlayer != null) {
                    playbackControl.mediaPlayer.release();
                    playbackControl.mediaPlayer = null;
                }
                playbackControl.stopPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter's list is cleared and the gallery notified, so it shows no items once the
        // activity is gone.
        if (this.galleryAdapter != null) {
            this.galleryAdapter.images = null;
            this.galleryAdapter.notifyDataSetChanged();
        }
        if (this.mediaList != null) {
            this.mediaList.clear();
            this.mediaList = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imagedetail_fec_play_btn) {
            // Any earlier popup is dismissed first, so at most one fisheye popup is open and the
            // icon fields point into the current one.
            View fecPlayBtn = fecPlayButton;
            dismissFecPopup();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            ViewGroup fecPlayPopUps = (ViewGroup) inflater.inflate(R.layout.fec_play_popup_items, null, true);
            panorama180Button = (LinearLayout) fecPlayPopUps.findViewById(R.id.panorama_180_btn);
            panorama180Button.setOnClickListener(this);
            panorama360Button = (LinearLayout) fecPlayPopUps.findViewById(R.id.panorama_360_btn);
            panorama360Button.setOnClickListener(this);
            LinearLayout fishCameraBtn = (LinearLayout) fecPlayPopUps.findViewById(R.id.fisheye_btn);
            fishCameraBtn.setOnClickListener(this);
            LinearLayout ptzCameraBtn = (LinearLayout) fecPlayPopUps.findViewById(R.id.ptz_4_btn);
            ptzCameraBtn.setOnClickListener(this);
            LinearLayout ceilingBtn = (LinearLayout) fecPlayPopUps.findViewById(R.id.ceiling_btn);
            ceilingBtn.setOnClickListener(this);
            ceilingIcon = (ImageView) fecPlayPopUps.findViewById(R.id.ceiling_btn_iv);
            LinearLayout wellBtn = (LinearLayout) fecPlayPopUps.findViewById(R.id.well_btn);
            wellBtn.setOnClickListener(this);
            wellIcon = (ImageView) fecPlayPopUps.findViewById(R.id.well_btn_iv);
            // Preselects the entry for the current mode: 0 is the four-way PTZ entry, 1 the 180
            // panorama, 2 the 360 panorama, and any other value, including the initial -1,
            // fisheye.
            switch (fecMode) {
                case 0:
                    ptzCameraBtn.setSelected(true);
                    break;
                case 1:
                    panorama180Button.setSelected(true);
                    break;
                case 2:
                    panorama360Button.setSelected(true);
                    break;
                default:
                    fishCameraBtn.setSelected(true);
                    break;
            }
            // In view mode 1 the 180 panorama entry is hidden; the block below repeats this and
            // also marks which of the ceiling and well icons is selected.
            if (viewMode == 1) {
                panorama180Button.setVisibility(View.GONE);
            } else {
                panorama180Button.setVisibility(View.VISIBLE);
            }
            if ((ceilingIcon != null) && (wellIcon != null) && (panorama180Button != null)) {
                if (viewMode == 3) {
                    ceilingIcon.setSelected(true);
                    wellIcon.setSelected(false);
                    panorama180Button.setVisibility(View.VISIBLE);
                } else if (viewMode == 1) {
                    wellIcon.setSelected(true);
                    ceilingIcon.setSelected(false);
                    panorama180Button.setVisibility(View.GONE);
                }
            }

            // The popup is created focusable. Together with the background drawable and
            // outside-touchable flag below, a touch outside it dismisses it.
            fecPopup = new PopupWindow(fecPlayPopUps, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 点击外面的控件也可以使得PopUpWindow dimiss
            fecPopup.setBackgroundDrawable(new BitmapDrawable());
            // 设置PopupWindow外部区域是否可触摸
            fecPopup.setOutsideTouchable(true);

            // 设置PopupWindow 获取焦点
            fecPopup.setFocusable(true);

            //得到fecPopup的尺寸
            fecPlayPopUps.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which
            // the position below needs.
            int fecPopupHeight = fecPlayPopUps.getMeasuredHeight();
            int fecPopupWidth = fecPlayPopUps.getMeasuredWidth();

            //显示位置
            int screenWidth = LocalInfo.getInstance().screenHeight;

            //得到fecPlayBtn的location
            int[] location = new int[2];
            fecPlayBtn.getLocationInWindow(location);

            //让fecPopup的左边缘与fecPlayBtn对齐,但不可以超过屏幕
            int showLocationX = Math.min(location[0], screenWidth - fecPopupWidth);
            //竖直方向上让fecPopup的下边缘紧挨着fecPlayBtn的上边缘，中间保留10dp
            int showLocationY = location[1] - fecPopupHeight - Utils.dip2px(this, 10.0F);

            // x is the button's left edge, capped so the popup's right edge stays within the local
            // bound read above. y puts the popup's bottom 10 dp above the button: a button at y
            // 1500, a 400 px popup and dip2px returning 30 give 1070.
            fecPopup.showAtLocation(fecPlayBtn, Gravity.NO_GRAVITY, showLocationX, showLocationY);

            fecPopup.update();

            // However the popup closes, its references are dropped through dismissFecPopup.
            fecPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissFecPopup();
                }
            });
        } else if (id == R.id.imagedetail_playback_wnd_sv) {
            // Tapping the video surface toggles the bars as for a video (type 1), but only once
            // playbackControl exists.
            if (this.playbackControl != null) {
                if (this.controlsHidden) {
                    this.showControls(1);
                    this.controlsHidden = false;
                } else {
                    this.hideControls(1);
                    this.controlsHidden = true;
                }
            }
        } else if (id == R.id.imagedetail_play_btn) {
            this.resumePlayback();
        } else if (id == R.id.imagedetail_pause_btn) {
            this.pausePlayback();
        } else if (id == R.id.imagedetail_delete_btn) {
            // Delete works on selectedIndex and asks for confirmation first, with wording for a
            // video (type 1) or a picture.
            if (this.galleryAdapter != null) {
                Image mediaItem = this.galleryAdapter.getImage(this.selectedIndex);

                if (mediaItem != null) {
                    final int mediaType = mediaItem.type;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.images_view_delete_dialog_title);

                    if (mediaType == 1) {
                        builder.setMessage(R.string.iamges_detail_delete_video_file);
                    } else {
                        builder.setMessage(R.string.iamges_detail_delete_pic_file);
                    }

                    builder.setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // If a video session is active, it is stopped and the picture UI
                            // restored before the item is removed, so the player is not left on a
                            // deleted file.
                            if ((mediaType == 1) && (!ImageDetailActivity.this.idle)) {
                                ImageDetailActivity.this.idle = true;
                                ImageDetailActivity.this.paused = false;
                                ImageDetailActivity.this.resetPlayerView();
                            }

                            if ((ImageDetailActivity.this.pictureGallery == null) || (ImageDetailActivity.this.mediaList == null)) {
                                return;
                            }

                            // The position is read from the gallery when the user confirms, and is
                            // ignored when it falls outside the list.
                            int position = ImageDetailActivity.this.pictureGallery.getSelectedItemPosition();

                            if ((position < 0) || (position >= ImageDetailActivity.this.mediaList.size())) {
                                return;
                            }

                            // The list shrinks and the gallery is notified first; selectedIndex is
                            // then taken from the gallery's new selection.
                            Image mediaItem = ImageDetailActivity.this.mediaList.remove(position);
                            ImageDetailActivity.this.galleryAdapter.notifyDataSetChanged();
                            ImageDetailActivity.this.selectedIndex = ImageDetailActivity.this.pictureGallery.getSelectedItemPosition();
                            //清除本地缓存和删除本地文件
                            DatabaseUtil.deleteImage(ImageDetailActivity.this, mediaItem.path);
                            // Both the media file and its cover are deleted only if they exist; a
                            // missing file leaves the rest of the cleanup unaffected.
                            File fileMedia = new File(mediaItem.path);
                            if (fileMedia.exists()) {
                                fileMedia.delete();
                            }
                            File fileCover = new File(mediaItem.coverPath);
                            if (fileCover.exists()) {
                                fileCover.delete();
                            }

                            // The media store is notified and an ImageDeletedEvent is posted, so
                            // other screens showing the album can drop the item.
                            Utils.notifyMediaDeleted(ImageDetailActivity.this, mediaItem);

                            ImageDetailActivity.this.showToast(R.string.iamges_detail_delete_file_seccess);
                            //通知其他页面更新
                            EventBus.getDefault().post(new ImageDeletedEvent(mediaItem));
                            // If the list is now empty the activity finishes. Otherwise the
                            // buttons are updated for the item that took the removed one's place.
                            if (ImageDetailActivity.this.mediaList.size() == 0) {
                                //当被删后，列表被空的话，直接退出大图列表
                                ImageDetailActivity.this.finish();
                            } else {
                                //删除后更新播放按钮和视频区域的状态
                                if (position == ImageDetailActivity.this.mediaList.size()) {
                                    // Deleting the last item moves the position back by one. With
                                    // 5 items and position 4, the list size becomes 4, so position
                                    // becomes 3.
                                    position--;
                                }
                                ImageDetailActivity.this.updatePlayButton(position);
                                ImageDetailActivity.this.updateVideoVisibility(position);
                            }
                        }
                    });
                    builder.show();
                }
            }
        } else if (id == R.id.imagedetail_back_btn) {
            this.onBackPressed();
        } else if (id == R.id.imagedetail_share_btn) {
            OblatixLog.log(new LogEvent(170029));
            int position = pictureGallery.getSelectedItemPosition();

            Image mediaItem = mediaList.get(position);
            Uri path = null;
            if ((mediaItem != null) && (!TextUtils.isEmpty(mediaItem.path))) {
                path = Uri.parse("file://" + mediaItem.path);
            }
            if (path != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Type 0 items are shared as images; every other type is sent as a generic binary
                // stream.
                if (mediaItem.type == 0) {
                    shareIntent.setType("image/*");
                } else {
                    shareIntent.setType("application/octet-stream");
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                this.startActivity(shareIntent);
            }
        }
    }

    /**
     * Closes the fisheye popup if one is open, ignoring any exception from dismiss, and always
     * clears the popup and icon fields so a new popup starts from scratch.
     */
    final void dismissFecPopup() {
        if (fecPopup != null) {
            try {
                fecPopup.dismiss();
            } catch (Exception e) {
            }
            fecPopup = null;
            ceilingIcon = null;
            wellIcon = null;
            panorama180Button = null;
            panorama360Button = null;
        }
    }

    /**
     * Acts only while playing. Sound and video are stopped in separate try blocks, so a failure to
     * close sound does not prevent the pause.
     */
    private void pausePlayback() {
        if ((this.playbackControl != null) && (this.playbackControl.isPlaying)) {

            try {
                this.playbackControl.closeSound();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.playbackControl.pausePlay();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.paused = true;
            this.pauseButton.setVisibility(View.GONE);
            this.playButton.setVisibility(View.VISIBLE);
            // With paused now true, refreshGallery stops hiding the cover but keeps hiding the
            // video position, so the cover shows behind the paused surface.
            refreshGallery();
        }
    }

    /**
     * Does nothing while a video is playing. When not paused it starts the selected item from the
     * beginning, and only if it is a video; when paused it resumes the player and sound.
     */
    final void resumePlayback() {
        if ((this.playbackControl != null) && (!this.playbackControl.isPlaying)) {
            if (!this.paused) {
                int position = pictureGallery.getSelectedItemPosition();

                int mediaType = mediaList.get(position).type;
                String path = mediaList.get(position).path;

                if (mediaType == 1) {
                    startFilePlay(path);
                }

            } else {
                try {
                    // The UI flags and buttons change only after resumePlay and openSound both
                    // return; if either throws, the screen stays in its paused state.
                    this.playbackControl.resumePlay();
                    this.playbackControl.openSound();
                    this.paused = false;
                    this.playButton.setVisibility(View.GONE);
                    this.pauseButton.setVisibility(View.VISIBLE);
                    this.refreshGallery();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if ((this.mediaType == 1) && (this.playbackControl != null)) {
            try {
                this.playbackControl.stopPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.finish();
    }

    @SuppressLint("SetTextI18n")
    private void startFilePlay(final String filePath) {
        this.idle = false;
        this.mediaType = 1;
        // The time bar follows the title bar, so starting a video while the controls are hidden
        // does not bring the bar back alone.
        if (this.titleBar.getVisibility() == View.VISIBLE) {
            this.playTimeBar.setVisibility(View.VISIBLE);
        } else {
            this.playTimeBar.setVisibility(View.GONE);
        }
        this.playbackSurface.setVisibility(View.VISIBLE);
        this.refreshGallery();
        this.startTimeText.setText("00:00:00");
        this.endTimeText.setText("00:00:00");
        this.playTimeSeekBar.setProgress(0);
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public final void run() {
                // wait until the surface is ready
                while (!ImageDetailActivity.this.surfaceReady) {
                    if (ImageDetailActivity.this.isFinishing()) {
                        return;
                    }
                    SystemClock.sleep(20);
                }
                // Rechecked after the wait, so a second start request that lost the race does not
                // start the player twice.
                if ((ImageDetailActivity.this.playbackControl == null) || (ImageDetailActivity.this.playbackControl.isPlaying)) {
                    return;
                }
                Bundle data = new Bundle();
                data.putBoolean("isHikVideo", false);
                data.putString("path", filePath);
                // The start itself runs in message 103 on the handler's thread, with isHikVideo
                // fixed to false for these local files.
                ImageDetailActivity.this.postMessage(103, data);
            }
        });
    }

    /**
     * Tells the adapter which position's picture and cover to hide. For example, at position 4
     * while paused it passes (4, -1), hiding only the picture; while playing it passes (4, 4);
     * while idle it passes (-1, -1), so nothing is hidden.
     */
    private void refreshGallery() {
        int position = pictureGallery.getSelectedItemPosition();

        int hiddenVideoPosition = this.idle ? -1 : position;
        int hiddenVideoCoverPosition = (this.idle || this.paused) ? -1 : position;

        this.galleryAdapter.setHiddenPositions(hiddenVideoPosition, hiddenVideoCoverPosition);
        this.galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = this.getResources().getConfiguration().orientation;

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        // Whether the selected item's picture was hidden is read before the adapter is resized and
        // rebound; if it was, message 11 hides it again afterwards.
        View child = pictureGallery.getSelectedView();

        boolean hidden = false;
        if (child != null) {
            ImageGalleryAdapter.GalleryItemHolder holder = (ImageGalleryAdapter.GalleryItemHolder) child.getTag();

            if (holder != null) {
                if (holder.imageView.getVisibility() == View.GONE) {
                    hidden = true;
                }
            }

        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.applyVideoLayout(orientation, this.getAspectRatio());
        } else {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.applyVideoLayout(orientation, this.getAspectRatio());
        }
        this.galleryAdapter.setItemSize(this.screenWidth, this.screenHeight);
        this.galleryAdapter.notifyDataSetChanged();
        if (hidden) {
            Logger2.verbose("ImageDetailPlayBack", "sendMessage PLAYBACK_HIDE_IMAGE");
            this.postWhat(11);
        }
    }

    /**
     * Sizes the surface from the LocalInfo screen values, not from this activity's fields. In
     * portrait the usable height excludes the status bar.
     */
    private void applyVideoLayout(int orientation, float aspectRatio) {
        LocalInfo info = LocalInfo.getInstance();
        int statusBarHeight = info.statusBarHeight;
        int screenHeight = info.screenHeight;
        int screenWidth = info.screenWidth;
        int activityHeight = screenHeight;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activityHeight = screenHeight - statusBarHeight;
        }

        RelativeLayout.LayoutParams playViewParams;

        int availableWidth = screenWidth;

        // The requested height is width times ratio: 1080 px wide at 0.5625 gives (int) 607.5 =
        // 607. Utils.getPlayViewLayoutParams fits that into the available width and height.
        playViewParams = Utils.getPlayViewLayoutParams(aspectRatio, orientation, screenWidth, (int) (screenWidth * aspectRatio), availableWidth, activityHeight);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                playViewParams.width, playViewParams.height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.playbackSurface.setLayoutParams(playViewParams);
    }

    /**
     * The ratio comes from the adapter's cover: 720 high by 1280 wide gives 0.5625. The default is
     * returned when there is no adapter or either side is 0, which avoids a zero or infinite
     * ratio.
     */
    final float getAspectRatio() {
        if ((this.galleryAdapter == null)
                || (this.galleryAdapter.coverHeight == 0)
                || (this.galleryAdapter.coverWidth == 0)) {
            return this.aspectRatio;
        }
        return (float) this.galleryAdapter.coverHeight / this.galleryAdapter.coverWidth;
    }

    @Override
    public final void onPlaybackMessage(PlaybackControl.PlaybackMessage message, Bundle data) {
        switch (message) {
            case START_PLAY_FAILED:
                this.postWhat(1);
                break;
            case PAUSE_PLAY_FAILED:
                this.postWhat(2);
                break;
            case PLAY_FINISHED:
                this.postWhat(3);
                break;
            case WINDOW_NOT_ON_PLAY:
                this.postWhat(4);
                break;
            case AUDIO_START_FAILED:
                this.postWhat(7);
                break;
            case AUDIO_STOP_FAILED:
                this.postWhat(8);
                break;
            case FILE_TOTAL_TIME:
                if (data != null) {
                    this.postMessage(5, data);
                }
                break;
            case VIDEO_SIZE_CHANGED:
                this.postMessage(12, data);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.onPlayStarted();
                break;
            case 1:
                this.handlePlayError(msg.arg1);
                break;
            case 2:
                this.showToast(R.string.images_playback_pause_failed);
                break;
            case 3:
                // When playback finishes, an active session is closed and the picture, play button
                // and hidden cover are restored.
                if (!this.idle) {
                    this.idle = true;
                    this.paused = false;
                    this.resetPlayerView();
                }
                break;
            case 4:
                this.showToast(R.string.images_playback_not_on_play);
                break;
            case 7:
                this.showToast(R.string.images_playback_audio_start_failed);
                break;
            case 8:
                this.showToast(R.string.images_playback_audio_stop_failed);
                break;
            case 5:
                break;
            case 10:
                // Code 10 expects a Bundle with a played-time string and a progress value under
                // these keys.
                Bundle data = msg.getData();
                if (data != null) {
                    String playedTime = data.getString("playedTime");

                    this.startTimeText.setText(playedTime);

                    int progressValue = data.getInt("processValue");

                    this.playTimeSeekBar.setProgress(progressValue);

                }
                break;
            case 11:
                refreshGallery();
                break;
            case 6:
            case 9:
            default:
            case 12:
                break;
            case 100:
                // The total is in seconds and also becomes the seek bar maximum. 3725 s gives 3725
                // / 3600 = 1 h, 125 / 60 = 2 min and 125 % 60 = 5 s, shown as 01:02:05.
                long totalTime = (Long) msg.obj;
                long totalHour = totalTime / 3600;
                long totalMinute = totalTime % 3600 / 60;
                long totalSecond = totalTime % 3600 % 60;

                String timeStr = String.format("%02d:%02d:%02d", totalHour, totalMinute, totalSecond);
                this.endTimeText.setText(timeStr);
                this.playTimeSeekBar.setMax((int) totalTime);
                break;
            case 101:
                // The same split for the current position from postPlayTime; progress is set in
                // the same seconds as the maximum.
                int playTime = msg.arg1;
                int playHour = playTime / 3600;
                int playMinute = playTime % 3600 / 60;
                int playSecond = playTime % 3600 % 60;
                String timeStr1 = String.format("%02d:%02d:%02d",
                        playHour, playMinute, playSecond);
                this.startTimeText.setText(timeStr1);
                this.playTimeSeekBar.setProgress(playTime);
                break;
            case 102:
                // The password prompt opens only if the player's current time still equals the
                // time carried in arg1.
                if (this.playbackControl.getPlayTime() == msg.arg1) {
                    this.showToast(R.string.realplay_input_password_error);
                    this.showPasswordDialog();
                }
                break;
            case 103:
                Bundle data1 = msg.getData();
                if (data1 != null) {
                    String path = data1.getString("path");

                    boolean isHikVideo = data1.getBoolean("isHikVideo");
                    int errCode = 0;
                    try {
                        // The surface is attached before startPlay. An InnerException is turned
                        // into its error code instead of leaving the handler.
                        this.playbackControl.playView = this.playbackSurface;
                        this.playbackControl.startPlay(path, isHikVideo);
                    } catch (InnerException e) {
                        e.printStackTrace();
                        errCode = e.getErrorCode();
                    }
                    // Sound is opened according to the LocalInfo setting whether or not the start
                    // succeeded, and its own failure is only printed.
                    if (LocalInfo.getInstance().soundOpen) {
                        try {
                            this.playbackControl.openSound();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (errCode == 0) {
                        PlaybackControl control = this.playbackControl;
                        // The duration for non-Hik files comes from MediaPlayer milliseconds
                        // (125000 ms gives 125 s), for Hik files from playComponent; it is -1 when
                        // the matching player is null.
                        this.totalDuration = !control.isHikVideo
                                ? (control.mediaPlayer != null ? control.mediaPlayer.getDuration() / 1000 : -1)
                                : (control.playComponent == null ? -1L : control.playComponent.getTotalTime());

                        Long durationValue = this.totalDuration;
                        if (this.messageHandler != null) {
                            Message durationMsg = this.messageHandler.obtainMessage();
                            durationMsg.what = 100;
                            durationMsg.obj = durationValue;
                            this.messageHandler.sendMessage(durationMsg);
                        }
                        this.onPlayStarted();

                    } else {
                        this.handlePlayError(errCode);
                    }
                }
                break;
        }

        // Returning false leaves each message unclaimed by this callback after handling.
        return false;
    }

    @SuppressLint("StringFormatInvalid")
    private void showPasswordDialog() {
        View girdView = LayoutInflater.from(ImageDetailActivity.this).inflate(R.layout.password_error_layout, null);
        final EditText passWordEditText = (EditText) girdView.findViewById(R.id.new_password);
        InputFilter[] filters = {new InputFilter.LengthFilter(16)};
        passWordEditText.setFilters(filters);
        TextView message1TV = (TextView) girdView.findViewById(R.id.message1);
        TextView message2TV = (TextView) girdView.findViewById(R.id.message2);
        int pos = pictureGallery.getSelectedItemPosition();

        String path = mediaList.get(pos).path;
        final String deviceSerial = PlaybackControl.getDeviceSerial(PlaybackControl.getFileName(path));
        message2TV.setVisibility(View.GONE);
        message1TV.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetailActivity.this);
        builder.setTitle(R.string.realplay_encrypt_password_error_title);
        builder.setView(girdView);
        // The button labelled cancel closes the dialog with no other action; the confirm handling
        // is attached to the other button.
        builder.setPositiveButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface di, int i) {
                // There are two paths. An encrypted device with a stored password checks the entry
                // first; any other case saves the entry as given.
                String inputPassword = passWordEditText.getText().toString();
                DeviceInfoEx deviceInfoEx = null;
                if ((deviceSerial != null) && (deviceSerial.length() > 0)) {
                    deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
                }
                LocalInfo localInfo = LocalInfo.getInstance();
                if ((deviceInfoEx != null) && (deviceInfoEx.getIsEncrypt() == 1) && (deviceInfoEx.getEncryptPwd() != null)) {
                    // The entry is hashed with MD5 twice and compared with the stored value. A
                    // mismatch shows a toast and, through code 400011, opens the prompt again.
                    String devicePassword = MD5Util.getMD5String(MD5Util.getMD5String(inputPassword));
                    if ((devicePassword == null) || (!deviceInfoEx.getEncryptPwd().equals(devicePassword))) {
                        showToast(R.string.realplay_input_password_error);
                        handlePlayError(400011);
                        return;

                    }
                    // On a match the password is saved, any active session is reset, and
                    // resumePlayback starts the file again because paused is now false.
                    if (localInfo != null) {
                        deviceInfoEx.setPassword(inputPassword);
                        DevPwdUtil.savePassword(deviceInfoEx.getDeviceSerial(), inputPassword, deviceInfoEx.getSupportValue("support_modify_pwd"));
                        if (!idle) {
                            ImageDetailActivity.this.idle = true;
                            ImageDetailActivity.this.paused = false;
                            ImageDetailActivity.this.resetPlayerView();
                        }

                        ImageDetailActivity.this.resumePlayback();
                    }
                    return;
                }
                // A device that is unknown, not encrypted or without a stored password gets the
                // entry saved under the serial, with support value 0 when no device record exists.
                if (localInfo != null) {
                    if (deviceInfoEx != null) {
                        deviceInfoEx.setPassword(inputPassword);
                    }
                    DevPwdUtil.savePassword(deviceSerial, inputPassword, deviceInfoEx != null ? deviceInfoEx.getSupportValue("support_modify_pwd") : 0);
                    if (!idle) {
                        ImageDetailActivity.this.idle = true;
                        ImageDetailActivity.this.paused = false;
                        ImageDetailActivity.this.resetPlayerView();
                    }

                    ImageDetailActivity.this.resumePlayback();
                }
            }
        });
        builder.show();
    }

    /**
     * Stops the timer and the player, detaching the surface first, then restores the picture
     * gallery, title bar and play button and hides the surface and time bar.
     */
    final void resetPlayerView() {
        this.stopProgressTimer();
        if (this.playbackControl != null) {
            this.playbackControl.playView = null;
            this.playbackControl.stopPlay();
        }
        this.titleBar.setVisibility(View.VISIBLE);

        this.pictureLayout.setVisibility(View.VISIBLE);
        this.pictureGallery.setVisibility(View.VISIBLE);
        this.playbackSurface.setVisibility(View.GONE);
        this.refreshGallery();
        this.playTimeBar.setVisibility(View.GONE);

        this.publicControlBar.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.VISIBLE);
        this.pauseButton.setVisibility(View.GONE);
    }

    /**
     * Swaps the play button for pause and starts the timer that moves the time label and seek bar.
     */
    private void onPlayStarted() {
        this.playButton.setVisibility(View.GONE);
        this.pauseButton.setVisibility(View.VISIBLE);
        this.startProgressTimer();
    }

    /**
     * Error 400011 opens the password prompt; every other code only shows the generic playback
     * failure toast.
     */
    private void handlePlayError(int errCode) {
        if (errCode == 400011) {
            this.showPasswordDialog();
            return;
        }
        this.showToast(R.string.images_playback_file_failed);
    }

    @SuppressLint("SetTextI18n")
    private void startProgressTimer() {
        this.startTimeText.setText("00:00:00");
        this.playTimeSeekBar.setProgress(0);
        this.stopProgressTimer();
        this.progressTimer = new Timer();
        this.progressTimerTask = new TimerTask() {
            @Override
            public final void run() {
                Logger2.verbose("ImageDetailPlayBack", "startUpdatePlayTime");

                if (ImageDetailActivity.this.playbackControl != null) {
                    int position = ImageDetailActivity.this.playbackControl.getPlayTime();

                    ImageDetailActivity.this.postPlayTime(position);
                }
            }
        };
        // Runs at once and every 500 ms on the Timer's own thread. The time is posted to the
        // handler rather than written to the views from there.
        this.progressTimer.schedule(this.progressTimerTask, 0L, 500L);
    }

    /**
     * Cancels both the timer and its task and clears the fields, so a later start creates fresh
     * ones.
     */
    private void stopProgressTimer() {
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
        if (this.progressTimerTask != null) {
            this.progressTimerTask.cancel();
            this.progressTimerTask = null;
        }
    }

    /**
     * Posts a bare message code; before onCreate creates the handler, the call does nothing.
     */
    final void postWhat(int what) {
        if (this.messageHandler == null) {
            return;
        }
        Message msg = this.messageHandler.obtainMessage();
        msg.what = what;
        this.messageHandler.sendMessage(msg);
    }

    /**
     * Posts a code with a Bundle attached, read back with getData in handleMessage.
     */
    private void postMessage(int what, Bundle data) {
        if (this.messageHandler == null) {
            return;
        }
        Message msg = this.messageHandler.obtainMessage();
        msg.what = what;
        msg.setData(data);
        this.messageHandler.sendMessage(msg);
    }

    /**
     * Posts code 101 with the play time in arg1.
     */
    private void postPlayTime(int time) {
        if (this.messageHandler == null) {
            return;
        }
        Message msg = this.messageHandler.obtainMessage();
        msg.what = 101;
        msg.arg1 = time;
        this.messageHandler.sendMessage(msg);
    }

    /**
     * Set true in surfaceCreated and false in surfaceDestroyed; the pool thread in startFilePlay
     * waits on it.
     */
    private boolean surfaceReady = false;

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if ((surfaceHolder == null) || (this.playbackControl == null)) {
            return;
        }
        this.surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int w, int h) {
        if ((this.playbackControl.playView != null) && (this.playbackControl.mediaPlayer != null)) {
            this.playbackControl.mediaPlayer.setDisplay(this.playbackControl.playView.getHolder());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logger2.warn("ImageDetailPlayBack", "surfaceDestroyed");
        this.surfaceReady = false;
        this.postPlayTime(0);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        if ((this.galleryAdapter == null) || (this.pictureGallery == null)) {
            return;
        }
        Image previousItem = this.galleryAdapter.getImage(this.selectedIndex);
        // A previous position with no item is treated as a video, which still resets any active
        // session.
        int previousMediaType = previousItem != null ? previousItem.type : 1;
        if ((previousMediaType == 1) && (!this.idle)) {
            this.idle = true;
            this.paused = false;
            this.resetPlayerView();
        }
        this.selectedIndex = i;

        // Buttons and the video area are updated only for a position inside the adapter's range.
        if ((this.galleryAdapter != null) && (this.selectedIndex >= 0) && (this.selectedIndex <= this.galleryAdapter.getCount() - 1)) {
            this.updatePlayButton(i);
            this.updateVideoVisibility(i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Pictures (type 0, or a missing item) disable the play button. Any other type enables it and
     * hides the fisheye button.
     */
    final void updatePlayButton(int i) {
        Image mediaItem = this.galleryAdapter.getImage(i);
        int mediaType = mediaItem != null ? mediaItem.type : 0;
        if (mediaType == 0) {
            this.playButton.setEnabled(false);
        } else {
            this.playButton.setEnabled(true);
            this.fecPlayButton.setVisibility(View.GONE);
        }
    }

    /**
     * For pictures the surface and time bar are hidden; for videos only the time labels are zeroed
     * until playback starts.
     */
    final void updateVideoVisibility(int i) {
        Image mediaItem = this.galleryAdapter.getImage(i);
        int mediaType = mediaItem != null ? mediaItem.type : 0;
        if (mediaType == 0) {
            this.playbackSurface.setVisibility(View.GONE);
            this.playTimeBar.setVisibility(View.GONE);
        } else {
            this.resetTimeLabels();
        }
    }

    @SuppressLint("SetTextI18n")
    private void resetTimeLabels() {
        if (this.startTimeText != null) {
            this.startTimeText.setText("00:00:00");
        }
        if (this.endTimeText != null) {
            this.endTimeText.setText("00:00:00");
        }
    }

    /**
     * Hides the title and bottom bars, and for videos the time bar as well.
     */
    final void hideControls(int mediaType) {
        this.titleBar.setVisibility(View.GONE);
        this.publicControlBar.setVisibility(View.GONE);
        if (mediaType == 1) {
            this.playTimeBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows both bars. For videos the time bar appears only in play states 3 or 4; for pictures
     * the picture layout is made visible.
     */
    final void showControls(int mediaType) {
        this.titleBar.setVisibility(View.VISIBLE);
        this.publicControlBar.setVisibility(View.VISIBLE);
        if (mediaType == 1) {
            if ((this.playbackControl.playState == 3) || (this.playbackControl.playState == 4)) {
                this.playTimeBar.setVisibility(View.VISIBLE);
            } else {
                this.playTimeBar.setVisibility(View.GONE);
            }
        } else {
            this.pictureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            this.galleryAdapter.notifyDataSetChanged();
            this.updateVideoVisibility(this.selectedIndex);
        }
    }

    private GestureDetector gestureDetector = null;
    /**
     * True when no video session is active. startFilePlay clears it, and the reset paths set it
     * back together with paused = false.
     */
    boolean idle = true;
    private PopupWindow fecPopup = null;

    private ImageView ceilingIcon = null;
    private ImageView wellIcon = null;
    private LinearLayout panorama180Button = null;
    private LinearLayout panorama360Button = null;

    /**
     * Forwards raw touches to the shared detector and turns horizontal flings into gallery moves.
     * onTouch returns false, so the touched view still handles the event.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ImageDetailActivity.this.gestureDetector.onTouchEvent(event);

            return false;
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            // A move of more than 100 px left at over 50 px/s selects the next item, and the same
            // to the right selects the previous one. At selectedIndex 2 with 3 items, next would
            // be 3, beyond getCount() - 1 = 2, so nothing happens.
            if ((start.getX() - end.getX() > 100) && (Math.abs(velocityX) > 50)) {
                if ((ImageDetailActivity.this.galleryAdapter != null)
                        && (ImageDetailActivity.this.selectedIndex + 1 >= 0)
                        && (ImageDetailActivity.this.selectedIndex + 1 <= ImageDetailActivity.this.galleryAdapter.getCount() - 1)) {
                    ImageDetailActivity.this.pictureGallery.setSelection(ImageDetailActivity.this.selectedIndex + 1);
                }
            } else if ((end.getX() - start.getX() > 100) && (Math.abs(velocityX) > 50)) {
                if ((ImageDetailActivity.this.galleryAdapter != null)
                        && (ImageDetailActivity.this.selectedIndex - 1 >= 0)
                        && (ImageDetailActivity.this.selectedIndex - 1 <= ImageDetailActivity.this.galleryAdapter.getCount() - 1)) {
                    ImageDetailActivity.this.pictureGallery.setSelection(ImageDetailActivity.this.selectedIndex - 1);
                }
            }
            return false;

        }
    }

    //获取屏幕状态监控
    private ScreenOffReceiver screenOffReceiver;

    /**
     * On screen off, pauses the selected item if it is a video that is not already paused.
     */
    final class ScreenOffReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public final void onReceive(Context context, Intent intent) {
            this.action = intent.getAction();
            if ("android.intent.action.SCREEN_OFF".equals(this.action)) {

                Image mediaItem = ImageDetailActivity.this.galleryAdapter.getImage(ImageDetailActivity.this.selectedIndex);

                int mediaType = mediaItem != null ? mediaItem.type : 0;
                if ((mediaType == 1) && (!ImageDetailActivity.this.paused)) {
                    ImageDetailActivity.this.pausePlayback();
                }
            }
        }
    }
}
