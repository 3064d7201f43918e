/*
 * Shows alarm message pictures in a swipeable full-screen gallery, with a title bar, a drop-down
 * menu and a bottom info bar for the selected message. onCreate takes the alarm list and the
 * chosen alarm from the Intent or from the shared AlarmCache, flattens sub-alarms in
 * prepareAlarmList, and hands the result to ImageAdapter, which loads each picture through
 * ImageLoader and decrypts it when the alarm is marked encrypted. Selecting a page sets
 * currentAlarm, refreshes the info text and button states through showAlarm and updatePlayState,
 * and posts a selection event on EventBus. When decryption fails on the selected page,
 * showPasswordDialog asks for a password and then tests it against the disk-cached picture. In
 * landscape, MessageHandler slides the bars away two seconds after the last touch.
 */
package com.mivarex.mira.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.mivarex.mira.util.ActivityUtils;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.arouter.IHcCommonService;
import com.videogo.arouter.LivePlayService;
import com.videogo.arouter.PlaybackService;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.filesmgt.Image;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.assist.FailReason;
import com.videogo.universalimageloader.core.download.DecryptFileInfo;
import com.videogo.universalimageloader.core.download.ImageDownloader;
import com.videogo.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.MD5Util;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.sdk.AdapterView;
import com.videogo.widget.zoomgallery.ZoomGallery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import unnamed.AlarmCache;
import unnamed.AlarmLogWrapper;
import unnamed.ActivityStack;
import unnamed.AlarmSelectEvent;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.EncryptedImageDownloader;
import unnamed.Logger2;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.PreferenceKeys;
import unnamed.PyroAlarmEvent;
import unnamed.StreamSubscriber;
import unnamed.ApiRequestSender;
import unnamed.UserSession;

/**
 * 消息详情
 */
public class MessageImageActivity extends RootActivity {
    TitleBar titleBar;
    ZoomGallery gallery;

    /**
     * Input field of the most recent password dialog. The dialog's confirm handler reads it, and
     * onActivityResult fills it in.
     */
    EditText passwordInput;
    /**
     * At most one password dialog is kept here. showPasswordDialog dismisses the previous one
     * before it builds a new one.
     */
    Dialog passwordDialog;

    /**
     * Its checked state drives the visibility of menuLayout through setMenuVisible. setBarsVisible
     * also reads it, so the menu reappears with the bars only when it is still checked.
     */
    CompoundButton moreButton;
    private ViewGroup menuLayout;
    private TextView menuPlay, menuDownload, menuShare;

    private ViewGroup bottomBar;
    private ViewGroup bottomBarInfo;
    private TextView messageType;
    private TextView expandText;
    private TextView messageTime;
    private TextView messageFrom;
    private Button videoButton;

    private View progressView;
    /**
     * Opens disk-cached pictures through the decrypt scheme in hasCachedImage, to test a newly
     * entered password.
     */
    private EncryptedImageDownloader imageDownloader;

    /**
     * MessageHandler; message 1 hides the bars. scheduleHideBars posts it, and onPause, portrait
     * layout and setBarsVisible(false) remove it.
     */
    private Handler handler;

    private ImageLoader imageLoader;

    /**
     * Last picture that finished loading for the selected page; the download menu saves it. While
     * it is null the download shows the encrypted-save failure toast.
     */
    Bitmap bitmap;

    /**
     * Flattened list the gallery pages through, with up to four sub-alarms expanded per message;
     * built from alarmSource by prepareAlarmList.
     */
    List<AlarmLogInfoEx> alarmList;
    /**
     * Raw message list. For source type 1 without pyro flag it is the cache's own list, so changes
     * made to its entries here also change the cache.
     */
    private List<AlarmLogInfoEx> alarmSource;
    private AlarmCache messageManager;

    /**
     * Taken from the Intent, default 1. Type 1 reads the cache list unless pyro. Type 3 fetches an
     * unknown device, and the type decides which selection event is posted.
     */
    int sourceType = 1;

    /**
     * Stays -1 until prepareAlarmList finds currentAlarm in alarmList. initGallery selects and
     * shows a page only when it is 0 or more.
     */
    int selectedIndex = -1;

    AlarmLogInfoEx currentAlarm;
    /**
     * Set from the Intent. It makes the page take its list from the Intent and post PyroAlarmEvent
     * instead of AlarmSelectEvent.
     */
    boolean pyroMessage;
    ImageAdapter adapter;

    /**
     * Bar visibility chosen by the user's last gallery tap; showAlarm reapplies it whenever a page
     * is shown.
     */
    boolean barVisible = true;

    /**
     * Set once onActivityResult has filled in a password. Later dialogs then hide the
     * forgot-password link and the title.
     */
    boolean passwordUpdated = false;

    /**
     * Keeps load failures from opening a second password dialog while one prompt is pending. Each
     * page selection resets it, so the new page can prompt again.
     */
    boolean passwordPrompting = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets the screen turn with the sensor, so applyOrientation can switch between the
        // portrait and landscape arrangements of the bars.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_image_page);
        titleBar = findViewById(R.id.titlebar);
        menuLayout = findViewById(R.id.menu_layout);
        menuPlay = findViewById(R.id.menu_play);
        menuDownload = findViewById(R.id.menu_download);
        menuShare = findViewById(R.id.menu_share);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBarInfo = findViewById(R.id.bottom_bar_info);
        messageType = findViewById(R.id.message_type);
        messageTime = findViewById(R.id.message_time);
        expandText = findViewById(R.id.expand_into_tv);
        messageFrom = findViewById(R.id.message_from);
        videoButton = findViewById(R.id.video_button);
        progressView = findViewById(R.id.progress);
        gallery = findViewById(R.id.gallery);

        messageManager = AlarmCache.getInstance();
        imageDownloader = new EncryptedImageDownloader(this);
        handler = new MessageHandler(this);
        imageLoader = ImageLoader.getInstance();

        sourceType = getIntent().getIntExtra("com.videogo.EXTRA_FLAG", 1);
        pyroMessage = getIntent().getBooleanExtra("com.videogo.pyro_message", false);
        // Source type 1 reads the message list the cache holds, except pyro messages, which arrive
        // as a list in the Intent. All other source types also take the list from the Intent.
        if (sourceType == 1) {
            if (!pyroMessage) {
                alarmSource = messageManager.alarmLogs;
            } else {
                //烟感消息从Intent中获取消息集合
                alarmSource = getIntent().getParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST");
            }
        } else {
            alarmSource = getIntent().getParcelableArrayListExtra("com.videogo.EXTRA_ALARM_LIST");
        }
        // currentAlarm must be present in the Intent: the device lookup just below reads its
        // deviceSerial without a null check.
        currentAlarm = getIntent().getParcelableExtra("com.videogo.EXTRA_ALARM_INFO");
        // 选中正确的条目
        prepareAlarmList();
        // 加载对应设备信息
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(
                currentAlarm.deviceSerial);
        // For source type 3, when DeviceManager doesn't know the device yet, the device and its
        // cameras are fetched off the main thread. loadDevice stores them in the managers, and
        // then updatePlayState can find them and enable the buttons. Errors end in the empty
        // onError and leave the buttons as they were.
        if (sourceType == 3 && deviceInfo == null) {
            String deviceId = currentAlarm.deviceSerial;
            // defer postpones the blocking network calls in loadDevice until subscription, so they
            // run on the io scheduler and not on the main thread.
            Observable deviceStream = Observable.defer(() -> loadDevice(deviceId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Utils.getMainScheduler());
            deviceStream.subscribe(new StreamSubscriber<DeviceInfoEx>() {
                        @Override
                        public final void onCompleted() {
                        }
                        @Override
                        public final void onError(Throwable e) {
                        }
                        @Override
                        public final void onNext(DeviceInfoEx deviceInfo) {
                            if (deviceInfo != null) {
                                // Uses currentAlarm at delivery time. If the user has swiped
                                // meanwhile, the state shown is for the newly selected alarm.
                                updatePlayState(currentAlarm);
                            }
                        }
                    });
        }

        titleBar.addBackButton(view -> onBackClick(view));

        // Check button added to the title bar; checking it opens the play, download and share
        // menu.
        moreButton = new CheckTextButton(this);
        moreButton.setClickable(true);
        moreButton.setBackgroundResource(R.drawable.common_title_vertical_more_dark_selector);
        moreButton.setOnCheckedChangeListener((buttonView, isChecked) -> setMenuVisible(buttonView, isChecked));
        titleBar.addRightView(moreButton, 0);

        // Must follow prepareAlarmList, because initGallery reads alarmList and selectedIndex to
        // pick the first page.
        initGallery();

        // 绑定监听事件
        View.OnClickListener clickListener = new View.OnClickListener() {
            // One listener serves the video button, the menu items and taps on the gallery, and
            // tells them apart by view id. Nothing happens before an alarm is selected.
            @Override
            public void onClick(View v) {
                if (currentAlarm == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.menu_play) {
                    // For a detector alarm linked to an IPC, live view opens the linked camera
                    // alarm. Its linked device serial is used when set, and otherwise its own
                    // serial.
                    AlarmLogInfo target = currentAlarm;
                    AlarmLogInfo link = target.linkedAlarm;
                    if (link != null && link.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                        target = link;
                    }
                    LivePlayService service =  ARouter.getInstance().navigation(LivePlayService.class);
                    service.openLiveBySerial(MessageImageActivity.this,
                            target.linkedDeviceSerial == null ? target.deviceSerial : target.linkedDeviceSerial,
                            target.channelNo);
                    overridePendingTransition(R.anim.window_anim_slide_in_right, R.anim.window_anim_fade_out);
                } else if (id == R.id.video_button) {
                    ARouter.getInstance().navigation(PlaybackService.class)
                            .openPlaybackFromAlarm(MessageImageActivity.this, currentAlarm);
                    overridePendingTransition(R.anim.window_anim_slide_in_right, R.anim.window_anim_fade_out);
                } else if (id == R.id.menu_download) {
                    // Download checks storage, then a decoded bitmap, then free space, and stops
                    // with a toast at the first failure.
                    AlarmLogInfoEx alarmInfo = currentAlarm;
                    if (!StorageUtils.isSdCardAvailable()) {
                        showToast(R.string.remoteplayback_SDCard_disable_use);
                        return;
                    }

                    if (bitmap == null) {
                        showToast(R.string.fail_save_by_encrypt);
                        return;
                    }

                    // Requires at least 10 * 1024 * 1024 = 10,485,760 bytes free on the card.
                    if (StorageUtils.getSdCardFreeSize() < 10 * 1024 * 1024) {
                        showToast(R.string.remoteplayback_capture_fail_for_memory);
                        return;
                    }

                    // The picture path comes from the album folder and the device serial, and the
                    // thumbnail path is derived from it. Both get .jpg appended before saving, and
                    // only a successful save is recorded through insertImageRecord and confirmed
                    // with a toast.
                    final String filePath = GenerateFilePath.generatePicturePath(PreferenceKeys.NEW_ALBUM_FOLDER_PATH.getValue(),
                            "", alarmInfo.deviceSerial);
                    final String gallerySavedFile = GenerateFilePath.generateThumbnailPath(filePath);
                    if (gallerySavedFile != null) {
                        String filePathTmp = filePath + ".jpg";
                        String thumbPathTmp = gallerySavedFile + ".jpg";
                        if (GenerateFilePath.saveCaptureFile(bitmap, filePathTmp, thumbPathTmp)) {
                            insertImageRecord(alarmInfo.deviceSerial, filePathTmp, thumbPathTmp);
                            showToast(R.string.alarm_message_save_success);
                        }
                    }
                } else if (id == R.id.gallery) {
                    // A tap on the gallery first closes an open menu. Only when the menu is closed
                    // does it toggle both bars, and barVisible records the new state so the next
                    // showAlarm keeps it.
                    if (moreButton.isChecked()) {
                        moreButton.setChecked(false);
                    } else {
                        boolean visible = titleBar.getVisibility() == View.VISIBLE;
                        setBarsVisible(!visible);
                        barVisible = !visible;
                    }
                }
            }
        };
        videoButton.setOnClickListener(clickListener);
        menuPlay.setOnClickListener(clickListener);
        menuDownload.setOnClickListener(clickListener);
        menuShare.setOnClickListener(clickListener);
        gallery.setOnClickListener(clickListener);
        // Both bar listeners return true, so every touch on a bar is consumed there.
        titleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottomBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnSelectionListener() {
            @Override
            public final void onSelected(int position) {
                Logger2.log("mMessageCtrl", "进入这里");
                // A new page may prompt for its own password, so the guard from the previous page
                // is cleared.
                passwordPrompting = false;
                int lastSelected = selectedIndex;
                selectedIndex = position;
                // Positions past the end of alarmList are ignored and leave currentAlarm as it
                // was.
                if (selectedIndex < alarmList.size()) {
                    currentAlarm = alarmList.get(selectedIndex);
                    showAlarm(currentAlarm);

                    // Posted only when the position actually changed. For source type 1 the whole
                    // alarm is sent, other types send only its alarm time, and pyro messages
                    // always send PyroAlarmEvent.
                    if (lastSelected != selectedIndex) {
                        if (sourceType == 1) {
                            EventBus.getDefault().post(pyroMessage ? new PyroAlarmEvent(currentAlarm) : new AlarmSelectEvent(currentAlarm));
                        } else {
                            EventBus.getDefault().post(pyroMessage ? new PyroAlarmEvent(currentAlarm) : new AlarmSelectEvent(currentAlarm.alarmTime));
                        }
                    }

                    // Expanded sub-alarms show their place in the title, for example 2/4 for the
                    // second of four. Plain messages clear the title.
                    if (currentAlarm.subCount > 1 && currentAlarm.subIndex > 0) {
                        titleBar.setTitleText(currentAlarm.subIndex + "/" + currentAlarm.subCount);
                    } else {
                        titleBar.setTitleText("");
                    }
                    Logger2.log("mMessageCtrl", "select" + position + "alarm" + currentAlarm + "checkstate" + currentAlarm.getCheckState());
                    // Rebinding the pages reruns getView. The selected page's image view now
                    // carries position equal to selectedIndex, so its completed load fills bitmap
                    // for the download menu.
                    adapter.notifyDataSetChanged();
                }
            }
        });


        // Registration lets onEventMainThread receive AlarmLogWrapper updates; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Flattens alarmSource into alarmList and finds where currentAlarm sits. A message without
     * sub-alarms stays one entry. A message with sub-alarms is replaced by its first four at most,
     * each taking the parent's id, type and source name and numbered from 1. Example: a parent
     * with 6 sub-alarms yields 4 entries, with subIndex 1 to 4 and subCount 4. A null or empty
     * source leaves alarmList as it was, null on the first call.
     */
    private void prepareAlarmList() {
        if (alarmSource != null && alarmSource.size() > 0) {
            alarmList = new ArrayList<>();

            for (AlarmLogInfoEx alarmLogInfo : alarmSource) {
                List<AlarmLogInfoEx> subAlarmList = alarmLogInfo.subAlarms;
                if (subAlarmList == null || subAlarmList.size() <= 0) {
                    alarmList.add(alarmLogInfo);
                    continue;
                }

                // 每条消息最多展开4条子消息
                for (int i = 0; i < subAlarmList.size(); i++) {
                    if (i >= 4) {
                        break;
                    }
                    AlarmLogInfoEx subAlarmLog = subAlarmList.get(i);
                    // Sub-alarms are changed in place, so the objects held in alarmSource carry
                    // these values afterwards.
                    subAlarmLog.alarmId = alarmLogInfo.alarmId;
                    subAlarmLog.setAlarmTypeValue(alarmLogInfo.alarmTypeValue);
                    subAlarmLog.subIndex = (i + 1);
                    subAlarmLog.subCount = (subAlarmList.size() > 4 ?
                            4 : subAlarmList.size());
                    subAlarmLog.setSourceName(alarmLogInfo.getSourceName());
                    alarmList.add(subAlarmLog);
                }
            }
        }

        if (currentAlarm == null || alarmList == null) {
            return;
        }

        // Without an alarm id the match is on serial, channel, type value and time; with one, on
        // the id alone. The first match wins. Sub-alarms inherit their parent's id, so an alarm
        // with an id selects the first sub-alarm of its message. With no match, selectedIndex
        // keeps its previous value.
        for (int i = 0; i < alarmList.size(); i++) {
            AlarmLogInfo tempAlarmInfo = alarmList.get(i);
            // 比较alarmId
            if (TextUtils.isEmpty(currentAlarm.alarmId)) {
                // 比较属性
                if (tempAlarmInfo.deviceSerial.equals(currentAlarm.deviceSerial) &&
                        tempAlarmInfo.channelNo == currentAlarm.channelNo &&
                        tempAlarmInfo.alarmTypeValue == currentAlarm.alarmTypeValue &&
                        tempAlarmInfo.alarmTime.equals(currentAlarm.alarmTime)) {
                    selectedIndex = i;
                    return;
                }
            } else {
                String alarmId = tempAlarmInfo.alarmId;
                if (!TextUtils.isEmpty(alarmId) && alarmId.equals(currentAlarm.alarmId)) {
                    selectedIndex = i;
                    return;
                }
            }
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * The menu's visibility follows the check button exactly.
     */
    private void setMenuVisible(CompoundButton buttonView, boolean isChecked) {
        menuLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a fresh adapter each time, also when onEventMainThread rebuilds the list, so every
     * page reloads. When currentAlarm was found, its page is selected and its details shown. The
     * current orientation's layout is applied last.
     */
    private void initGallery() {
        adapter = new ImageAdapter();
        gallery.setAdapter(adapter);
        gallery.setFlingEnable(false);
        if (selectedIndex >= 0) {
            Logger2.log("mMessageCtrl", "initViews");
            gallery.setSelection(selectedIndex);
            showAlarm(alarmList.get(selectedIndex));
        }

        applyOrientation(getResources().getConfiguration());
    }

    @SuppressLint("SetTextI18n")
    private void showAlarm(AlarmLogInfoEx alarmInfo) {
        progressView.setVisibility(View.GONE);
        AlarmType alarmType = alarmInfo.getAlarmType();

        // Display alarm type
        if (alarmInfo.messageInfoType == 5) {
            messageType.setText(alarmInfo.typeName);
        } else {
            messageType.setText(alarmType == AlarmType.DOORBELL_ALARM ?
                    alarmInfo.typeName : getString(alarmType.getTextResId()));
        }
        // Display alarm source
        messageFrom.setText(getText(R.string.from) + getAlarmSourceText(alarmInfo));
        // Display alarm time
        Calendar calendar = Calendar.getInstance();
        // If the time string can't be parsed, the calendar keeps the current moment, so the
        // same-day branch is taken.
        Date messageDate = DateTimeUtil.parseDate(alarmInfo.alarmTime, "yyyy-MM-dd HH:mm:ss");
        if (messageDate != null) {
            calendar.setTime(messageDate);
        }
        // Show "today ..." if same day
        Calendar todayCalendar = Calendar.getInstance();
        // On the same day and year the time shows as today HH:mm:ss with two-digit fields; 9:05:07
        // becomes 09:05:07. On other days the raw alarmTime string is shown unchanged.
        if (calendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)
                && calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)) {
            String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)).length() == 1 ? "0" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                    : String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            String min = String.valueOf(calendar.get(Calendar.MINUTE)).length() == 1 ? "0" + String.valueOf(calendar.get(Calendar.MINUTE))
                    : String.valueOf(calendar.get(Calendar.MINUTE));
            String sec = String.valueOf(calendar.get(Calendar.SECOND)).length() == 1 ? "0" + String.valueOf(calendar.get(Calendar.SECOND))
                    : String.valueOf(calendar.get(Calendar.SECOND));
            String time = hour + ":" + min + ":" + sec;
            messageTime.setText(getString(R.string.today) + " " + time);
        } else {
            messageTime.setText(alarmInfo.alarmTime);
        }

        updateActionState(alarmInfo);
        setBarsVisible(barVisible);

        showExpandText(alarmInfo);
    }

    /**
     * For an IPC-linked alarm: source name plus camera name when the camera is known. On a
     * multi-channel device other than SCP_AXIOM with channel above 0, when the source name equals
     * the camera name the device name is used instead, so a device Home with camera Door and
     * source Door gives Home Door. A different source name gives source, two spaces, camera.
     * Otherwise just the source name.
     */
    private static String getAlarmSourceText(AlarmLogInfoEx alarmInfo) {
        // 判断是否IPC关联本地告警，若是IPC关联本地告警则显示“名称 通道名称”
        if (alarmInfo.isIpcLinkedAlarm()) {
            CameraInfoEx cameraInfo = CameraManager.getInstance().getCamera(alarmInfo.deviceSerial, alarmInfo.channelNo);
            if (cameraInfo != null) {
                return alarmInfo.getSourceName() + " " + cameraInfo.getCameraName();
            } else {
                return alarmInfo.getSourceName();
            }
        }
        // 判断是否多通道
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(alarmInfo.deviceSerial);
        if (deviceInfo != null && deviceInfo.getChannelNumber() > 1) {
            if (deviceInfo.getDeviceModel() != DeviceModel.SCP_AXIOM && alarmInfo.channelNo > 0) {
                CameraInfoEx cameraInfo = CameraManager.getInstance().getCamera(alarmInfo.deviceSerial, alarmInfo.channelNo);
                if (cameraInfo != null) {
                    if (alarmInfo.getSourceName().equals(cameraInfo.getCameraName())) {
                        return deviceInfo.getName() + " " + cameraInfo.getCameraName();
                    } else {
                        return alarmInfo.getSourceName() + "  " + cameraInfo.getCameraName();
                    }
                }
            }
        }
        return alarmInfo.getSourceName();
    }

    private void updateActionState(AlarmLogInfoEx alarmInfo) {
        // Update button state from IPC linked alarm
        AlarmLogInfo alarm = alarmInfo.linkedAlarm;
        // Enabling more first lets the linked alarm's updatePlayState override it. A detector
        // alarm with an IPC link takes its button states from the linked alarm, not from itself.
        if (alarm != null && alarm.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
            moreButton.setEnabled(true);
            updatePlayState(alarm);
            return;
        }

        // Update button state from detector own alarm
        updatePlayState(alarmInfo);
    }

    /**
     * Sets the enabled state of the play menu, video button, more button and download menu for one
     * alarm. SCP devices look up the camera by channel index instead of channel number. An unknown
     * device disables play, video and more and leaves download as it was.
     */
    private void updatePlayState(AlarmLogInfo alarmInfo) {
        String deviceId = alarmInfo.deviceSerial;
        int channelNo = alarmInfo.channelNo;
        String cameraId = alarmInfo.linkedDeviceSerial;

        // 获取设备对象
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        if (deviceInfo != null && deviceInfo.getDeviceModel() == DeviceModel.SCP) {
            channelNo = alarmInfo.getChannelIndex();
        }

        if (null == deviceInfo) {
            // 设备信息为空时直接禁用回放
            menuPlay.setEnabled(false);
            videoButton.setEnabled(false);
            moreButton.setEnabled(false);
        } else {
            // 判断告警是否是设备的通道告警
            if (TextUtils.equals(cameraId, deviceId)) {
                videoButton.setEnabled(deviceInfo.isOnline());
                moreButton.setEnabled(false);
                menuPlay.setEnabled(false);
                return;
            }

            // For setup linkedDevice info
            DeviceInfoEx linkedDeviceInfo = null;
            if (!TextUtils.isEmpty(cameraId)) {
                linkedDeviceInfo = DeviceManager.getInstance().getDeviceBySerial(cameraId);
            }

            // 获取对应通道信息
            CameraInfoEx cameraInfo;
            // The camera is looked up on the linked serial whenever it is non-null, even if empty,
            // while the linked device above is fetched only for a non-empty serial.
            if (cameraId != null) {
                cameraInfo = CameraManager.getInstance().getCamera(cameraId, channelNo);
            } else {
                cameraInfo = CameraManager.getInstance().getCamera(deviceId, channelNo);
            }

            // Download button can be click if picture url isn't empty
            menuDownload.setEnabled(!TextUtils.isEmpty(alarmInfo.picUrl));

            if (null == cameraInfo) {
                // 通道对象为空的话禁用回放
                menuPlay.setEnabled(false);
                videoButton.setEnabled(false);
                moreButton.setEnabled(false);
            } else {
                // 判断设备是否在线 or 绑定的设备是否在线
                if (deviceInfo.isOnline() || (linkedDeviceInfo != null && linkedDeviceInfo.isOnline())) {
                    menuPlay.setEnabled(true);
                    videoButton.setEnabled(deviceInfo.supportsPlayback() || linkedDeviceInfo != null);
                    moreButton.setEnabled(true);
                } else {
                    menuPlay.setEnabled(false);
                    DeviceInfoEx permanentDevice = DeviceManager.getInstance().getDeviceBySerial(deviceInfo.getParentSerial());
                    ApiRequestSender.getInstance();
                    if (permanentDevice != null && permanentDevice.isOnline()) {
                        videoButton.setEnabled(true);
                        moreButton.setEnabled(false);
                    } else {
                        videoButton.setEnabled(false);
                        // 与下载按钮状态保持一致
                        moreButton.setEnabled(menuDownload.isEnabled());
                    }
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the hide countdown when the page returns in landscape.
        scheduleHideBars();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending hide so no animation runs while the page is in the background.
        handler.removeMessages(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere restarts the two-second countdown, so the bars stay while the user
        // interacts.
        scheduleHideBars();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    /**
     * Landscape goes full screen and lays the info in one horizontal row with 15 dp left margins.
     * The extra text is fixed at 145 dp with marquee when visible, the video button wraps its
     * content, bottom padding is 10 dp and the hide timer starts. Portrait leaves full screen,
     * stacks the fields full width with 3 dp top margins, allows two lines for the source, gives a
     * full-width 39 dp video button and 30 dp padding, and cancels the timer. Other orientations
     * change nothing.
     */
    private void applyOrientation(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expandText.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = Utils.dip2px(this, 15);
            // The width choice depends on the extra text's visibility, so showAlarm must run
            // before this method, as it does in initGallery.
            if (expandText.getVisibility() == View.VISIBLE) {
                layoutParams.width = Utils.dip2px(this, 145);
                expandText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }

            layoutParams = (LinearLayout.LayoutParams) messageTime.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = Utils.dip2px(this, 15);
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;

            layoutParams = (LinearLayout.LayoutParams) messageFrom.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = Utils.dip2px(this, 15);
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            messageFrom.setSingleLine(true);
            messageFrom.setEllipsize(TextUtils.TruncateAt.END);
            videoButton.setBackgroundResource(R.drawable.full_video_button_selector);

            videoButton.setTextColor(getResources().getColorStateList(R.color.message_full_video_button_selector));

            layoutParams = (LinearLayout.LayoutParams) videoButton.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            ((LinearLayout) bottomBarInfo).setOrientation(LinearLayout.HORIZONTAL);
            bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(),
                    bottomBar.getPaddingRight(), Utils.dip2px(this, 10));

            // Hide bars after 2 sec.
            scheduleHideBars();
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expandText.getLayoutParams();
            layoutParams.topMargin = Utils.dip2px(this, 3);
            layoutParams.leftMargin = 0;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

            layoutParams = (LinearLayout.LayoutParams) messageTime.getLayoutParams();
            layoutParams.topMargin = Utils.dip2px(this, 3);
            layoutParams.leftMargin = 0;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

            layoutParams = (LinearLayout.LayoutParams) messageFrom.getLayoutParams();
            layoutParams.topMargin = Utils.dip2px(this, 3);
            layoutParams.leftMargin = 0;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            messageFrom.setSingleLine(false);
            messageFrom.setMaxLines(2);
            messageFrom.setEllipsize(TextUtils.TruncateAt.END);
            videoButton.setBackgroundResource(R.drawable.login_btn_selector);
            videoButton.setTextColor(getResources().getColorStateList(R.color.message_video_button_selector));

            layoutParams = (LinearLayout.LayoutParams) videoButton.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = Utils.dip2px(this, 39);
            ((LinearLayout) bottomBarInfo).setOrientation(LinearLayout.VERTICAL);
            bottomBar.setPadding(bottomBar.getPaddingLeft(), bottomBar.getPaddingTop(),
                    bottomBar.getPaddingRight(), Utils.dip2px(this, 30));
            // In portrait the bars are never auto-hidden, so any pending hide is cancelled.
            handler.removeMessages(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 35 carries the key in its encryptKey extra. The key
        // is shown in plain text, the field is locked with the cursor at the end, and
        // passwordUpdated changes how later dialogs look. data is read without a null check on
        // this path.
        if (requestCode == 35 && resultCode == Activity.RESULT_OK) {
            if (passwordInput != null) {
                String password = data.getStringExtra("encryptKey");
                passwordInput.setText(password);
                passwordInput.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                passwordInput.setEnabled(false);
                passwordInput.setSelection(password.length());

                passwordUpdated = true;
            }
        }
    }

    /**
     * The menu reappears only when the bars are visible and the more button is still checked.
     * Showing the bars restarts the hide timer; hiding them cancels it.
     */
    private void setBarsVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        menuLayout.setVisibility(visible && moreButton.isChecked() ? View.VISIBLE : View.GONE);
        if (visible) {
            scheduleHideBars();
        } else {
            handler.removeMessages(1);
        }
    }

    /**
     * Removing first keeps at most one hide message pending. A new one is posted only when the
     * title bar is visible in landscape, 2000 ms ahead.
     */
    private void scheduleHideBars() {
        handler.removeMessages(1);
        // Hide bars after 2 sec if on landscape
        if (titleBar.getVisibility() == View.VISIBLE &&
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * Shows the alarm's extra text, or hides the view when the text is empty. applyOrientation
     * reads this visibility when it sets the landscape width.
     */
    private void showExpandText(AlarmLogInfoEx alarmInfo) {
        String expandTextValue = alarmInfo.getExpandText(this);
        if (!TextUtils.isEmpty(expandTextValue)) {
            expandText.setText(expandTextValue);
            expandText.setVisibility(View.VISIBLE);
        } else {
            expandText.setVisibility(View.GONE);
        }
    }

    /**
     * Records a saved picture in the image content provider with seven values. Camera and device
     * id both take the serial. osdTime is the current local date with hour, minute and second set
     * to zero, in milliseconds. The user is empty without a session. Any insert error returns
     * null, and the download caller ignores the result.
     */
    final Uri insertImageRecord(String deviceId, String filePath, String thumbPath) {
        final ContentValues values = new ContentValues(7);
        values.put("cameraID", deviceId);
        values.put("deviceID", deviceId);
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        values.put("osdTime", calendar.getTimeInMillis());
        values.put("type", 0);
        values.put("filePath", filePath);
        values.put("thumbPath", thumbPath);
        UserInfo userInfo = UserSession.getUserInfo();
        values.put("user", userInfo != null ? userInfo.getUsername() : "");
        try {
            return getContentResolver().insert(Image.Columns.CONTENT_URI, values);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Blocking calls; run through defer on the io scheduler. On VideoGoNetSDKException the
     * Observable still emits whatever result holds. A failed device fetch emits null, which onNext
     * skips. A failure only in the camera list still emits the stored device without its cameras.
     */
    private static Observable loadDevice(String serial) {
        DeviceInfoEx result = null;
        try {
            result = ApiRequestSender.getInstance().getDeviceInfo(serial);
            DeviceManager.getInstance().addDeviceInfo(result, false);

            List<CameraInfoEx> cameraInfoList = ApiRequestSender.getInstance().getCameraList(serial);
            CameraManager.getInstance().setCameraList(cameraInfoList);
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }

        return Observable.just(result);
    }

    /**
     * Gallery pages, one per alarmList entry. Each page loads its alarm's picture or shows a
     * static drawable.
     */
    final class ImageAdapter extends BaseAdapter {
        private SparseBooleanArray checkedStates;

        private ImageAdapter() {
            checkedStates = new SparseBooleanArray();
        }

        /**
         * An empty gallery while alarmList is null, for example when the source list was empty.
         */
        public final int getCount() {
            if (alarmList != null) {
                return alarmList.size();
            }
            return 0;
        }

        public final Object getItem(int index) {
            return alarmList.get(index);
        }

        public final long getItemId(int index) {
            return index;
        }

        /**
         * Recycles pages through a ViewHolder kept in the view tag, then binds the alarm at this
         * position. The position is stored on the image view and the container so that the async
         * listeners can compare the page they loaded with the selected one.
         */
        public final View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;

            final int type = getItemViewType(position);
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.message_image_item, parent, false);
                holder = new ViewHolder();
                holder.container = (ViewGroup) view;
                holder.imageView = view.findViewById(R.id.image);
                holder.progressBar = view.findViewById(R.id.progress);
                holder.imageView.setDrawingCacheEnabled(false);
                holder.imageView.setWillNotCacheDrawing(true);

                if (type == 1) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                }

                view.setTag(R.id.tag_key_zoom_imageview, holder.imageView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final AlarmLogInfoEx alarmInfo = (AlarmLogInfoEx) getItem(position);
            final AlarmType alarmType = alarmInfo.getAlarmType();
            AlarmLogInfo alarmLink = alarmInfo.linkedAlarm;

            // Tags are reset on each bind because recycled views otherwise keep a previous
            // position and bitmap.
            view.setTag(R.id.tag_key_bitmap, null);
            holder.imageView.setTag(R.id.tag_key_position, position);
            holder.container.setTag(R.id.tag_key_position, position);

            Logger2.log("mMessageCtrl", "getView pos " + position);
            checkedStates.append(position, false);

            //烟感消息无图片，需要特殊处理
            if (alarmInfo.messageInfoType == 5) {
                if (alarmInfo.alarmTypeValue == 1) {
                    holder.imageView.setImageResource(R.drawable.pyro_alarm_big);
                } else {
                    holder.imageView.setImageResource(R.drawable.pyro_event_big);
                }
            }

            // A detector alarm linked to an IPC shows the linked camera's picture, decrypted with
            // that camera's serial and checksum. Otherwise the alarm's own picture is used. With
            // no URL, any pending load on the recycled view is cancelled and, except for pyro
            // messages, the type's static detail drawable is shown.
            if (alarmLink != null && alarmLink.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                final AlarmLogInfo alarmLinkFinal = alarmLink;
                Logger2.log("mMessageCtrl", "displayMessage");
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .needDecrypt(alarmLinkFinal.encrypted)
                        .showImageForEmptyUri(R.drawable.message_detail_load_failed)
                        .showImageOnFail(R.drawable.message_detail_load_failed)
                        .showImageOnDecryptFail(R.drawable.message_detail_encrypted)
                        .extraForDownloader(new DecryptFileInfo(alarmLinkFinal.deviceSerial, alarmLinkFinal.picChecksum))
                        .build();
                // On a decrypt error for the selected page, one prompt opens: for this alarm's own
                // IPC link if it has one, else for this alarm. Other failures only hide the
                // progress and leave the fail drawable from the options.
                imageLoader.displayImage(alarmLinkFinal.picUrl, holder.imageView, options, new ImageLoadingListener() {
                    @Override
                    public final void onLoadingStarted(String imageUri, View view) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        int pos = (int) view.getTag(R.id.tag_key_position);
                        Logger2.log("mMessageCtrl", "position为" + pos);

                        // Position is checked against the gallery so that preloaded neighbours
                        // failing to decrypt don't prompt.
                        if (!passwordPrompting && failReason.getType() == FailReason.FailType.DECRYPT_CODE_ERROR) {
                            if (pos == gallery.getSelectedItemPosition()) {
                                AlarmLogInfo alarmLink = alarmLinkFinal.linkedAlarm;
                                if (alarmLink != null && alarmLink.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                                    passwordPrompting = true;
                                    showPasswordDialog(MessageImageActivity.this, alarmLink);
                                } else {
                                    passwordPrompting = true;
                                    showPasswordDialog(MessageImageActivity.this, alarmLinkFinal);
                                }
                                passwordPrompting = true;
                            }
                        }
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The last successfully loaded image of the selected item becomes the
                        // bitmap that the download menu saves. Preloaded neighbours are skipped.
                        if ((int) view.getTag(R.id.tag_key_position) == selectedIndex) {
                            bitmap = loadedImage;
                        }
                        // A successful load of an encrypted picture is announced with a broadcast
                        // carrying this action string.
                        if (alarmLinkFinal.encrypted) {
                            Intent broadCastIntent = new Intent();
                            broadCastIntent.setAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE");
                            sendBroadcast(broadCastIntent);
                        }
                        holder.progressBar.setVisibility(View.GONE);
                        view.setTag(loadedImage);
                    }

                    @Override
                    public final void onLoadingCancelled(String imageUri, View view) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
            } else if (!TextUtils.isEmpty(alarmInfo.picUrl)) {
                // The alarm's own picture, decrypted with its own serial and checksum; the
                // listeners match the linked branch above.
                final AlarmLogInfo alarmLinkFinal = alarmInfo;
                Logger2.log("mMessageCtrl", "displayMessage");
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .needDecrypt(alarmLinkFinal.encrypted)
                        .showImageForEmptyUri(R.drawable.message_detail_load_failed)
                        .showImageOnFail(R.drawable.message_detail_load_failed)
                        .showImageOnDecryptFail(R.drawable.message_detail_encrypted)
                        .extraForDownloader(new DecryptFileInfo(alarmInfo.deviceSerial, alarmInfo.picChecksum))
                        .build();
                imageLoader.displayImage(alarmInfo.picUrl, holder.imageView, options, new ImageLoadingListener() {
                    @Override
                    public final void onLoadingStarted(String imageUri, View view) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        int pos = (int) view.getTag(R.id.tag_key_position);
                        Logger2.log("mMessageCtrl", "position为" + pos);

                        if (!passwordPrompting && failReason.getType() == FailReason.FailType.DECRYPT_CODE_ERROR) {
                            if (pos == gallery.getSelectedItemPosition()) {
                                AlarmLogInfo alarmLink = alarmLinkFinal.linkedAlarm;
                                if (alarmLink != null && alarmLink.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                                    passwordPrompting = true;
                                    showPasswordDialog(MessageImageActivity.this, alarmLink);
                                } else {
                                    passwordPrompting = true;
                                    showPasswordDialog(MessageImageActivity.this, alarmLinkFinal);
                                }
                                passwordPrompting = true;
                            }
                        }
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Same rule as the linked branch: only the selected page's picture becomes
                        // the download bitmap.
                        if ((int) view.getTag(R.id.tag_key_position) == selectedIndex) {
                            bitmap = loadedImage;
                        }
                        if (alarmLinkFinal.encrypted) {
                            Intent broadCastIntent = new Intent();
                            broadCastIntent.setAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_PASSWORD_UPDATE");
                            sendBroadcast(broadCastIntent);
                        }
                        holder.progressBar.setVisibility(View.GONE);
                        view.setTag(loadedImage);
                    }

                    @Override
                    public final void onLoadingCancelled(String imageUri, View view) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
            } else {
                // Cancelling keeps a recycled view from later receiving a picture for the page it
                // showed before.
                holder.progressBar.setVisibility(View.GONE);
                imageLoader.cancelDisplayTask(holder.imageView);
                if (alarmInfo.messageInfoType != 5) {
                    // Non-pyro alarms without a picture show their type's detail drawable; pyro
                    // keeps the one set above.
                    holder.imageView.setImageResource(alarmType.getDrawableResId());
                }
            }

            return view;
        }

        final class ViewHolder {
            ImageView imageView;
            ViewGroup container;
            LinearLayout progressBar;
        }
    }

    /**
     * Static so it can reopen itself from the retry button with only the activity and alarm. It
     * replaces any open dialog and caps input at 16 characters. The forgot-password link is shown
     * only when the device is unknown or reports remote auth randcode support equal to 1, and no
     * password has been filled in yet. Confirm saves the text, then tests on the io scheduler
     * whether the cached picture opens. Success rebinds the pages; failure offers retry.
     */
    private static void showPasswordDialog(final MessageImageActivity activity, final AlarmLogInfo alarmInfo) {
        if (activity.isFinishing()) {
            return;
        }

        // Keeps the activity's keyboard hidden; the dialog window below asks for its own keyboard
        // instead.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (activity.passwordDialog != null && activity.passwordDialog.isShowing() && !activity.isFinishing()) {
            activity.passwordDialog.dismiss();
        }
        activity.passwordDialog = null;
        final DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(alarmInfo.deviceSerial);
        View passwordView = LayoutInflater.from(activity).inflate(R.layout.password_error_layout, null);
        activity.passwordInput = passwordView.findViewById(R.id.new_password);
        activity.passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        TextView message1 = passwordView.findViewById(R.id.message1);
        TextView message2 = passwordView.findViewById(R.id.message2);
        TextView forgetButton = passwordView.findViewById(R.id.forget_pwd);
        if (deviceInfo == null || deviceInfo.getSupportValue("support_remote_auth_randcode") == 1) {
            // 已更改过密码不再显示忘记密码
            if (activity.passwordUpdated) {
                forgetButton.setVisibility(View.GONE);
            } else {
                forgetButton.setVisibility(View.VISIBLE);
            }
        } else {
            forgetButton.setVisibility(View.GONE);
        }
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                IHcCommonService hcService = ARouter.getInstance().navigation(IHcCommonService.class);
                hcService.openDeviceCommonBySerial(activity, alarmInfo.deviceSerial);
                activity.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }
        });
        message2.setVisibility(View.GONE);
        message1.setVisibility(View.GONE);

        activity.passwordDialog = new AlertDialog.Builder(activity)
                .setView(passwordView)
                .setNegativeButton(R.string.hc_public_cancel, null)
                .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Reads the field stored on the activity, which is the input of this
                        // dialog because each call replaces it.
                        String text = activity.passwordInput.getText().toString();
                        if (deviceInfo != null) {
                            // The text becomes the device password only when no MD5 is stored or
                            // its MD5 matches. It is always kept as the last input and as the
                            // encryption password. For an unknown device it is saved by serial
                            // alone.
                            if (TextUtils.isEmpty(deviceInfo.getPasswordMd5()) ||
                                    TextUtils.equals(deviceInfo.getPasswordMd5(), MD5Util.md5(text))) {
                                deviceInfo.setPassword(text);
                                DevPwdUtil.saveDevicePassword(deviceInfo.getSerial(), text, deviceInfo.getSupportValue("support_modify_pwd"));
                            }

                            deviceInfo.lastInputPassword = text;
                            deviceInfo.setEncryptPassword(text);
                        } else {
                            DevPwdUtil.savePassword(alarmInfo.deviceSerial, text);
                        }
                        // 校验新密码能否解密缓存图片
                        Observable.defer(new Func0() {
                            @Override
                            public final Object call() {
                                boolean cached = activity.hasCachedImage(alarmInfo);
                                return Observable.just(cached);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1() {
                                    @Override
                                    public final void call(Object result) {
                                        // A decryptable cache rebinds the pages so they reload
                                        // with the new password. Otherwise an error dialog offers
                                        // retry, which calls showPasswordDialog again. Errors go
                                        // to the empty second action.
                                        if ((Boolean) result) {
                                            activity.adapter.notifyDataSetChanged();
                                        } else if (!activity.isFinishing()) {
                                            new AlertDialog.Builder(activity).setMessage(R.string.common_passwd_error)
                                                    .setNegativeButton(R.string.hc_public_cancel, null)
                                                    .setPositiveButton(R.string.hc_public_retry, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public final void onClick(DialogInterface dialog, int which) {
                                                            showPasswordDialog(activity, alarmInfo);
                                                        }
                                                    }).show();
                                        }
                                    }
                                }, new Action1() {
                                    @Override
                                    public final void call(Object result) {
                                    }
                                });
                    }
                }).create();
        // 如果没更改过密码就显示标题
        if (!activity.passwordUpdated) {
            activity.passwordDialog.setTitle(R.string.enter_the_live_password);
        }
        activity.passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The dialog and keyboard are shown only while the activity isn't finishing.
        if (!activity.isFinishing()) {
            activity.passwordDialog.show();

            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(activity.passwordInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Finds the disk-cached file for the picture URL and opens it through the decrypt scheme, with
     * the serial and checksum passed as downloader extra. A non-null stream counts as success; an
     * IOException gives false.
     */
    private boolean hasCachedImage(AlarmLogInfo alarmInfo) {
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .extraForDownloader(new DecryptFileInfo(alarmInfo.deviceSerial, alarmInfo.picChecksum)).build();
            File image = imageLoader.getDiskCache().get(alarmInfo.picUrl);
            InputStream stream = imageDownloader.getStream(
                    ImageDownloader.Scheme.DECRYPT.wrap(image.getAbsolutePath()), options);
            return stream != null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // When ActivityStack reports no current activity, the main activity is started before this
        // one finishes.
        if (ActivityStack.getInstance().currentActivity == null) {
            ActivityUtils.startMainActivity(this);
        }

        super.onBackPressed();
    }

    /**
     * Holds the activity weakly, so a delayed hide message doesn't keep a finished page in memory.
     */
    static final class MessageHandler extends Handler {
        WeakReference<MessageImageActivity> activityRef;

        private MessageHandler(MessageImageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public final void handleMessage(Message message) {
            final MessageImageActivity activity = activityRef.get();
            // Slides the title bar and menu up and the bottom bar down over 800 ms at linear
            // speed. Title bar and menu share one animation object, and its end hides all three
            // bars.
            if (message.what == 1) {
                Animation topAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
                topAnimation.setDuration(800);
                topAnimation.setInterpolator(new LinearInterpolator());

                Animation bottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
                bottomAnimation.setDuration(800);
                bottomAnimation.setInterpolator(new LinearInterpolator());

                topAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        // barVisible stays unchanged here, so the next showAlarm, after a swipe,
                        // shows the bars again.
                        activity.setBarsVisible(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                activity.titleBar.startAnimation(topAnimation);
                activity.menuLayout.startAnimation(topAnimation);
                activity.bottomBar.startAnimation(bottomAnimation);
            }
        }
    }

    /**
     * When an updated log for the shown alarm arrives, the first source entry with that id is
     * refreshed. The list is then rebuilt and the gallery re-created so the selection follows the
     * update. Nothing is done when currentAlarm has no alarm id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlarmLogWrapper alarmLogWrapper) {
        if (currentAlarm.alarmId != null && currentAlarm.alarmId.equals(alarmLogWrapper.alarmLogInfo.alarmId)) {
            currentAlarm = alarmLogWrapper.alarmLogInfo;
            for (int i = 0; i < alarmSource.size(); i++) {
                if (alarmSource.get(i).alarmId.equals(currentAlarm.alarmId)) {
                    // The source entry is updated in place, so when alarmSource is the cache list
                    // the cache sees the change as well.
                    alarmSource.get(i).copyFrom(currentAlarm);
                    break;
                }
            }
            prepareAlarmList();
            // Rebuilding the gallery makes a new adapter, so every page reloads with the updated
            // alarm selected.
            initGallery();
        } else {
            return;
        }
    }
}
