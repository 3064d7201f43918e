/*
 * Shows the local app settings screen and keeps each switch row in step with its stored setting.
 * onCreate reads saved flags from the LocalInfo singleton, UserSession, DecodeSettings,
 * PreferenceKeys and GlobalVariable. It then draws each toggle's on/off drawable and hides rows by
 * login mode, build flags and API level, and registers this activity as the click listener.
 * onResume redraws the rows that another screen can change. onClick flips a cached flag, writes it
 * back to its store and redraws the toggle; some toggles also start or stop push or downloads,
 * send a broadcast or post an EventBus event, while results from the traffic-limit screen and area
 * items come back through onActivityResult.
 */
package com.mivarex.mira.localmgt.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezvizlog.OblatixLog;
import com.elvoro.iVMS.ui.control.config.DataStatisticsActivity;
import com.mivarex.mira.R;
import com.mivarex.mira.add.wificonfig.qrcode.WiFiQRGenerateActivity;
import com.videogo.arouter.IHcCommonService;
import com.videogo.arouter.account.IAccountRouterService;
import com.videogo.constant.Config;
import com.videogo.constant.Constant;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.user.UserInfo;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStackHelper;
import unnamed.AppPrefs;
import unnamed.AreaManager;
import unnamed.AccountTypeHelper;
import unnamed.DecodeSettings;
import unnamed.DeviceManager;
import unnamed.GlobalVariable;
import unnamed.LocalInfo;
import unnamed.LogEvent;
import unnamed.MessagePushNotifier;
import unnamed.PreferenceKeys;
import unnamed.UpdateDownloadManager;
import unnamed.UserSession;

/**
 * Acts as its own OnClickListener, so one switch on the view id in onClick handles every
 * registered view.
 */
public class SetActivity extends RootActivity implements View.OnClickListener{
    private TitleBar titleBar;
    // 消息推送button
    @BindView(R.id.message_push_follow_layout)
    LinearLayout mMessagePushFollowLayout;
    @BindView(R.id.message_push_follow_new)
    View         mMessagePushFollowNew;
    // 警报音量提示
    @BindView(R.id.flow_tv_notice)
    TextView     mFlowTvNotice;
    private ImageButton messagePushBtn = null;
    /**
     * Cached copy of LocalInfo.isMessagePush; onClick flips this copy and writes it back, so it
     * must start equal to the stored value or the first tap would store the wrong state.
     */
    private boolean messagePushEnable = true;
    private View storageNoticeView = null;

    // 更新下载button
    @BindView(R.id.update_download_btn)
    ImageButton  mUpdateDownloadBtn;

    // wifi二维码的
    @BindView(R.id.wifi_qr_generate_layout)
    LinearLayout mWiFiQRGenerateLayout;

    // 二维码生成界面
    @BindView(R.id.generate_qrcode_layout)
    LinearLayout mGenerateQrcodeLayout;
    // 设备升级自动下载button
    private Button deviceUpgradeAutoDownloadBtn = null;
    /**
     * Cached copy of LocalInfo.isDeviceUpgradeAutoDownload, flipped and persisted by the upgrade
     * toggle.
     */
    private boolean deviceUpgradeAutoDownload = true;
    // 数据统计
    @BindView(R.id.data_statistics_layout)
    LinearLayout mDataStatisticsLayout;
    @BindView(R.id.login_country_layout)
    LinearLayout mLoginCountryLayout;
    @BindView(R.id.login_country_tv)
    TextView     mLoginCountryTv;
    // 硬件解码切换
    @BindView(R.id.hard_decode_layout)
    LinearLayout mHardDecodeLayout;
    @BindView(R.id.hard_decode_switch_imageview)
    ImageButton  mHardDecodeImageView;
    // 恢复最近直播
    @BindView(R.id.recovery_recent_layout)
    ViewGroup  mRecoveryRecentLayout;
    @BindView(R.id.recovery_recent_live_btn)
    ImageButton  mRecoveryRecentLiveBtn;
    @BindView(R.id.home_dialog_mode_tag)
    TextView  mHomeDialogModeTag;
    @BindView(R.id.home_dialog_mode_layout)
    LinearLayout  mHomeDialogModeLayout;
    @BindView(R.id.home_dialog_tv)
    TextView  mHomeDialogTv;

    @BindView(R.id.update_download_tag_tv)
    TextView     mUpdateDownloadTagTv;
    @BindView(R.id.update_download_layout)
    LinearLayout mUpdateDownloadLayout;
    @BindView(R.id.zero_channel_btn)
    ImageButton  mZeroChannelBtn;
    @BindView(R.id.push_config_hint_tv)
    TextView     pushConfigTv;
    // 用户设置页面入口
    @BindView(R.id.hik_setting_layout)
    LinearLayout mHikSettingLayout;
    ImageButton deviceInfoSettingBtn = null;
    private ImageButton autoBootReceivePushBtn = null;
    /**
     * Mirrors LocalInfo.isSaveDevInfo; switching it off goes through a confirmation dialog that
     * wipes saved device credentials, switching it on does not.
     */
    boolean  deviceInfoSettingEnable = true;
    private boolean autoBootReceivePushEnable = true;

    //跨平台pad大屏模式设置按钮
    @BindView(R.id.pad_version_button)
    ImageButton mPadVersionButton;

    /**
     * Stays null until ARouter.inject runs in onCreate; the login-country click calls through it.
     */
    @Autowired
    IAccountRouterService accountService;

    /**
     * 流量限制button
     */
    private Button flowLimitBtn = null;
    /**
     * Mirrors LocalInfo.isNetWarn and decides whether the traffic value row and its divider are
     * shown.
     */
    private boolean flowLimitEnable = false;

    /**
     * 流量限制设置button
     */
    private Button flowSetBtn = null;
    private TextView flowTv = null;
    /**
     * Traffic limit in MB, loaded from LocalInfo.limitFlow, sent to NetWarnActivity as
     * "flow_value" and replaced by the value it returns.
     */
    private int flowNum = 0;

    private RelativeLayout flowSetLayout = null;
    /**
     * Its height is halved while the traffic limit is off and doubled when it is turned back on.
     */
    private RelativeLayout allNetWarnLayout = null;
    /**
     * Same halving and doubling as allNetWarnLayout, driven by the message push switch.
     */
    private ViewGroup messageTabLayout = null;
    private View inputView=null;
    
    /**
     * APP设置管理类
     */
    LocalInfo mLocalInfo = null;
    /**
     * Null when no user session exists; that hides the account-bound rows.
     */
    UserInfo userInfo = null;

    /** 硬解码切换 */
    private boolean            mIsHardDecode        = false;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_page);
        // Must follow setContentView, because the @BindView fields are resolved from the inflated
        // layout and stay null before this call.
        ButterKnife.bind(this);
        // Runs the generated syringe that sets accountService.
        ARouter.getInstance().inject(this);

        mLocalInfo = LocalInfo.getInstance();
        // Stored values are copied only when the singleton exists; otherwise the field defaults
        // stay: push on, auto download on, traffic limit off and 0 MB.
        if (mLocalInfo != null)
        {
            messagePushEnable = mLocalInfo.isMessagePush;
            deviceUpgradeAutoDownload = mLocalInfo.isDeviceUpgradeAutoDownload;
            flowLimitEnable = mLocalInfo.isNetWarn;
            flowNum = mLocalInfo.limitFlow;
            deviceInfoSettingEnable = mLocalInfo.isSaveDevInfo;
            autoBootReceivePushEnable = mLocalInfo.isBootReceivePush;
        }
        UserSession session = UserSession.instance;
        userInfo = session.getUserInfo();

        // Views without @BindView are looked up by hand here; every one of them is used below, so
        // the layout must contain each id.
        titleBar = (TitleBar) findViewById(R.id.alarm_title_bar);
        // 消息推送
        messagePushBtn = (ImageButton) findViewById(R.id.set_message_push_btn);
        // 固件更新
        deviceUpgradeAutoDownloadBtn = (Button) findViewById(R.id.deviceUpgradeAutoDownloadBtn);
        // 保存设备
        deviceInfoSettingBtn = (ImageButton) findViewById(R.id.deviceInfo_setting_btn);
        // 告警推送
        autoBootReceivePushBtn = (ImageButton) findViewById(R.id.auto_boot_receive_push_btn);
        // 流量限制
        flowLimitBtn = (Button) findViewById(R.id.set_flow_limit_btn);
        // 流量数值
        flowSetBtn = (Button) findViewById(R.id.flow_set_btn);

        flowTv = (TextView) findViewById(R.id.flow_tv);
        // 流量设置栏
        flowSetLayout = (RelativeLayout) findViewById(R.id.flow_set_rl);
        allNetWarnLayout = (RelativeLayout) findViewById(R.id.all_net_warm_rl);
        inputView = findViewById(R.id.input_view1);
        messageTabLayout = (ViewGroup) findViewById(R.id.message_tab_rlt);
        storageNoticeView = findViewById(R.id.storage_notice);
        // 设置标题标题栏
        titleBar.setTitle(R.string.set_function_set_txt);
        // The back button goes through onBackPressed, which only finishes the activity.
        titleBar.addBackButton(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        if (messagePushEnable)
        {
            messagePushBtn.setBackgroundResource(R.drawable.autologin_on);
            mMessagePushFollowLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            messagePushBtn.setBackgroundResource(R.drawable.autologin_off);
            mMessagePushFollowLayout.setVisibility(View.GONE);
            // Halves the tab height to match the hidden follow row, so a 200 px tab shows at 100
            // px; the push toggle in onClick doubles it again, keeping the two steps paired.
            messageTabLayout.getLayoutParams().height = messageTabLayout.getLayoutParams().height / 2;
            messageTabLayout.invalidate();
        }

        if (deviceUpgradeAutoDownload)
        {
            deviceUpgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_on);
        }
        else
        {
            deviceUpgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_off);
        }
        if (deviceInfoSettingEnable)
        {
            deviceInfoSettingBtn.setBackgroundResource(R.drawable.autologin_on);
        }
        else
        {
            deviceInfoSettingBtn.setBackgroundResource(R.drawable.autologin_off);
        }

        if (autoBootReceivePushEnable)
        {
            autoBootReceivePushBtn.setBackgroundResource(R.drawable.autologin_on);
        }
        else
        {
            autoBootReceivePushBtn.setBackgroundResource(R.drawable.autologin_off);
        }

        if (flowLimitEnable)
        {
            flowLimitBtn.setBackgroundResource(R.drawable.autologin_on);
            flowSetLayout.setVisibility(View.VISIBLE);
            inputView.setVisibility(View.VISIBLE);
            // Shows the limit with its unit, e.g. flowNum 500 becomes "500MB".
            flowTv.setText(String.valueOf(flowNum) + "MB");

        }
        else
        {
            flowLimitBtn.setBackgroundResource(R.drawable.autologin_off);
            flowSetLayout.setVisibility(View.GONE);
            inputView.setVisibility(View.GONE);
            // Halved here and doubled again by the traffic-limit toggle, in the same way as the
            // message tab.
            allNetWarnLayout.getLayoutParams().height = allNetWarnLayout.getLayoutParams().height / 2;
            allNetWarnLayout.invalidate();
        }

        // The push, device-info storage and boot-push rows need a signed-in user, so they are
        // hidden when the session has no UserInfo.
        if (userInfo != null)
        {
            findViewById(R.id.message_push_ly).setVisibility(View.VISIBLE);
            findViewById(R.id.device_info_storage).setVisibility(View.VISIBLE);
            findViewById(R.id.auto_login_receive_push).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.message_push_ly).setVisibility(View.GONE);
            findViewById(R.id.device_info_storage).setVisibility(View.GONE);
            findViewById(R.id.device_info_storage).setVisibility(View.GONE);
            findViewById(R.id.auto_login_receive_push).setVisibility(View.GONE);
        }



        // Below API 16 the hard-decode row is hidden and the preference is forced to false, so the
        // read that follows gives false on those devices.
        if (Build.VERSION.SDK_INT < 16)
        {
            mHardDecodeLayout.setVisibility(View.GONE);
            DecodeSettings.HARD_DECODE_FIRST.setValue(Boolean.FALSE);
        }
        else
        {
            mHardDecodeLayout.setVisibility(View.VISIBLE);
        }
        // Read after the possible override above, so the field matches what is stored.
        mIsHardDecode = DecodeSettings.HARD_DECODE_FIRST.getValue();

        refreshHardDecodeState();
        //  判断登录模式
        int loginType = PreferenceKeys.LOGIN_MODE.getValue();
        // Chooses the user-settings entry: mode 2 with cloud login hides it; a private account
        // shows it; any other nonzero mode hides it only without cloud login and otherwise leaves
        // the layout's own visibility; mode 0 hides it.
        if (loginType == 2 && LocalInfo.getInstance().isCloudLogin())
        {
            mHikSettingLayout.setVisibility(View.GONE);
        }
        else if (AccountTypeHelper.INSTANCE.isPrivateAccount())
        {
            mHikSettingLayout.setVisibility(View.VISIBLE);
        }
        else if (loginType != 0)
        {
            if (!LocalInfo.getInstance().isCloudLogin())
            {
                mHikSettingLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            mHikSettingLayout.setVisibility(View.GONE);
        }
        // 警报音量
        if (GlobalVariable.noticeVoiceMode.get() == 3) {
            mFlowTvNotice.setText(GlobalVariable.customNoticeVoice.get());
        } else if (GlobalVariable.noticeVoiceMode.get() == 2) {
            mFlowTvNotice.setText(R.string.set_notice_voice_strong);
        } else {
            mFlowTvNotice.setText(R.string.set_notice_voice_slight);
        }
        // 如果是云登录，隐藏登录国家地区，否则显示
        if (LocalInfo.getInstance().isCloudLogin())
        {
            mLoginCountryLayout.setVisibility(View.GONE);
        }
        else
        {
            mLoginCountryLayout.setVisibility(View.VISIBLE);
        }
        // The area name is set even when the row is hidden, so it is correct if the row is shown
        // again.
        mLoginCountryTv.setText(AreaManager.instance.getAreaName2());

        // 家庭智能对讲来电弹窗模式设置
        refreshHomeDialogMode();
        
        // The lite build hides the intercom popup, update download, statistics and recent-live
        // rows regardless of login.
        if (Constant.LITE_VERSION)
        {
            // 隐藏
            mHomeDialogModeLayout.setVisibility(View.GONE);
            mHomeDialogModeTag.setVisibility(View.GONE);
            // 更新下载
            mUpdateDownloadLayout.setVisibility(View.GONE);
            mUpdateDownloadTagTv.setVisibility(View.GONE);
            // 数据统计
            mDataStatisticsLayout.setVisibility(View.GONE);
            // 最近直播在线通道
            mRecoveryRecentLayout.setVisibility(View.GONE);
        }

        // 非云登录隐藏最近播放按钮
        if (!LocalInfo.getInstance().isCloudLogin())
        {
            mRecoveryRecentLayout.setVisibility(View.GONE);
        }

        // Pad大屏模式开关状态
       mPadVersionButton.setBackgroundResource( (PreferenceKeys.PAD_VERSION.getValue()) ?
               R.drawable.autologin_on : R.drawable.autologin_off);
        
        mRecoveryRecentLiveBtn.setBackgroundResource( (PreferenceKeys.RECOVERY_RECENT_LIVE.getValue()) ?
                R.drawable.autologin_on : R.drawable.autologin_off);
        // Paint.setFlags replaces the whole flag set with the underline flag so the help text
        // looks like a link.
        pushConfigTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (Config.HIDE_PUSH_CONFIG)
        {
            pushConfigTv.setVisibility(View.GONE);
        }

        // 事件监听
        messagePushBtn.setOnClickListener(this);
        deviceUpgradeAutoDownloadBtn.setOnClickListener(this);
        flowLimitBtn.setOnClickListener(this);
        flowSetBtn.setOnClickListener(this);
        deviceInfoSettingBtn.setOnClickListener(this);
        autoBootReceivePushBtn.setOnClickListener(this);
        mDataStatisticsLayout.setOnClickListener(this);
        mWiFiQRGenerateLayout.setOnClickListener(this);
        mMessagePushFollowLayout.setOnClickListener(this);
        mLoginCountryLayout.setOnClickListener(this);
        mHomeDialogTv.setOnClickListener(this);
        mGenerateQrcodeLayout.setOnClickListener(this);
        mUpdateDownloadBtn.setOnClickListener(this);
        mRecoveryRecentLiveBtn.setOnClickListener(this);
        pushConfigTv.setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reads the singleton afresh rather than the cached fields, so changes made on other
        // screens show after returning here.
        if (LocalInfo.getInstance().isMessagePush)
        {
            storageNoticeView.setVisibility(View.GONE);
            // With push on, the storage notice is always hidden and the new-feature marker follows
            // canSetMessageCallTone; with push off, both views follow that flag together.
            if(LocalInfo.getInstance().canSetMessageCallTone)
            {
                mMessagePushFollowNew.setVisibility(View.VISIBLE);
            }
            else
            {
                mMessagePushFollowNew.setVisibility(View.GONE);
            }
        }
        else
        {
            if(LocalInfo.getInstance().canSetMessageCallTone)
            {
                storageNoticeView.setVisibility(View.VISIBLE);
                mMessagePushFollowNew.setVisibility(View.VISIBLE);
            }
            else
            {
                storageNoticeView.setVisibility(View.GONE);
                mMessagePushFollowNew.setVisibility(View.GONE);
            }
        }
        // 警报音量
        if (GlobalVariable.noticeVoiceMode.get() == 3) {
            mFlowTvNotice.setText(GlobalVariable.customNoticeVoice.get());
        } else if (GlobalVariable.noticeVoiceMode.get() == 2) {
            mFlowTvNotice.setText(R.string.set_notice_voice_strong);
        } else {
            mFlowTvNotice.setText(R.string.set_notice_voice_slight);
        }
        // Both switches are drawn from GlobalVariable values that may have changed while the
        // activity was paused.
        mZeroChannelBtn.setBackgroundResource( GlobalVariable.zeroChannel.get() ? R.drawable.autologin_on : R.drawable.autologin_off);
        mUpdateDownloadBtn.setBackgroundResource(GlobalVariable.updateDownload.get() ? R.drawable.autologin_on : R.drawable.autologin_off);
        
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        boolean isOpen;
        switch (v.getId()) {
            case R.id.set_message_push_btn:
                // The cached flag is flipped first, then written through setMessagePush, so the UI
                // branch below sees the new value.
                messagePushEnable = !messagePushEnable;
                mLocalInfo.setMessagePush(messagePushEnable, true);
                if (messagePushEnable)
                {
                    mMessagePushFollowLayout.setVisibility(View.VISIBLE);
                    messagePushBtn.setBackgroundResource(R.drawable.autologin_on);
                    // Reverses the halving done when push was off, returning e.g. 100 px to 200
                    // px.
                    messageTabLayout.getLayoutParams().height = messageTabLayout.getLayoutParams().height * 2;
                    messageTabLayout.invalidate();
                    storageNoticeView.setVisibility(View.GONE);
                    MessagePushNotifier messagePushNotifier = MessagePushNotifier.Companion.getInstance();
                    // Push is started only after the new setting has been stored.
                    messagePushNotifier.startPush();
                }
                else
                {
                    mMessagePushFollowLayout.setVisibility(View.GONE);
                    messagePushBtn.setBackgroundResource(R.drawable.autologin_off);
                    messageTabLayout.getLayoutParams().height = messageTabLayout.getLayoutParams().height / 2;
                    messageTabLayout.invalidate();
                    if(mLocalInfo.canSetMessageCallTone)
                    {
                        storageNoticeView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        storageNoticeView.setVisibility(View.GONE);
                    }
                    MessagePushNotifier messagePushNotifier = MessagePushNotifier.Companion.getInstance();
                    messagePushNotifier.stopPush();
                    // After push stops, notifications already posted by the app are cleared as
                    // well.
                    Utils.clearNotifications(SetActivity.this);
                }
                break;
            case R.id.deviceUpgradeAutoDownloadBtn:
                deviceUpgradeAutoDownload = !deviceUpgradeAutoDownload;
                // The new value is persisted before the start or stop action is broadcast, so
                // receivers that read the setting see the current state.
                mLocalInfo.setDeviceUpgradeAutoDownload(deviceUpgradeAutoDownload, true);
                Intent broadIntent = new Intent();
                if (deviceUpgradeAutoDownload)
                {
                    deviceUpgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_on);
                    broadIntent.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START");
                }
                else
                {
                    deviceUpgradeAutoDownloadBtn.setBackgroundResource(R.drawable.autologin_off);
                    broadIntent.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP");
                }
                sendBroadcast(broadIntent);
                break;
            case R.id.set_flow_limit_btn:
                flowLimitEnable = !flowLimitEnable;
                mLocalInfo.isNetWarn = flowLimitEnable;
                // The flag is written to prefs only when the editor exists; without it the change
                // lives in memory for this process only.
                if (mLocalInfo.prefsEditor != null)
                {
                    mLocalInfo.prefsEditor.putBoolean("is_net_warn", flowLimitEnable);
                    mLocalInfo.prefsEditor.commit();
                }
                if (flowLimitEnable)
                {
                    flowLimitBtn.setBackgroundResource(R.drawable.autologin_on);
                    flowSetLayout.setVisibility(View.VISIBLE);
                    inputView.setVisibility(View.VISIBLE);
                    // Doubling here and halving below mirror each other, so repeated toggling
                    // returns the row to its original height.
                    allNetWarnLayout.getLayoutParams().height = allNetWarnLayout.getLayoutParams().height * 2;
                    allNetWarnLayout.invalidate();
                }
                else
                {
                    flowLimitBtn.setBackgroundResource(R.drawable.autologin_off);
                    flowSetLayout.setVisibility(View.GONE);
                    inputView.setVisibility(View.GONE);
                    allNetWarnLayout.getLayoutParams().height = allNetWarnLayout.getLayoutParams().height / 2;
                    allNetWarnLayout.invalidate();
                }
                break;
            case R.id.flow_set_btn:
                // Request code 0 ties this launch to the first branch of onActivityResult, which
                // reads back "flow_value".
                intent = new Intent(this, NetWarnActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("flow_value", flowNum);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
            case R.id.deviceInfo_setting_btn:
                OblatixLog.log(new LogEvent(150009));
                // Turning storage off needs confirmation because it erases saved credentials;
                // cancelling leaves the flag and the button unchanged.
                if (deviceInfoSettingEnable)
                {
                    AlertDialog dialog = new AlertDialog.Builder(SetActivity.this)
                            .setMessage(R.string.set_device_info_warn)
                            .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Per-user preference file names come from the username, e.g.
                                    // user "user1" gives "user1_devinfo" and then
                                    // "user1_devinfosafemode"; both are cleared entirely.
                                    SharedPreferences sp = getSharedPreferences(userInfo.getUsername() + "_devinfo", MODE_PRIVATE);
                                    sp.edit().clear().apply();
                                    sp = getSharedPreferences(userInfo.getUsername() + "_devinfosafemode", MODE_PRIVATE);
                                    sp.edit().clear().apply();

                                    // Clears the saved password on every device the manager
                                    // returns, so no device keeps credentials after storage is
                                    // turned off.
                                    for (DeviceInfoEx deviceInfoEx : DeviceManager.getInstance().getDeviceListCopy())
                                    {
                                        deviceInfoEx.setSavedPassword(null);
                                    }
                                    AppPrefs.safeModePassword.setValue(null);
                                    AppPrefs.verifyCode.setValue(null);
                                    // The flag flips only inside the confirm handler, after the
                                    // wipe, so a dismissed dialog keeps storage on.
                                    deviceInfoSettingEnable = !deviceInfoSettingEnable;
                                    mLocalInfo.setSaveDevInfo(deviceInfoSettingEnable);
                                    deviceInfoSettingBtn.setBackgroundResource(R.drawable.autologin_off);
                                }
                            })
                            .setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            }).create();
                    dialog.show();

                }
                else
                {
                    // Turning storage back on is immediate and wipes nothing.
                    deviceInfoSettingEnable = !deviceInfoSettingEnable;
                    mLocalInfo.setSaveDevInfo(deviceInfoSettingEnable);
                    deviceInfoSettingBtn.setBackgroundResource(R.drawable.autologin_on);
                }
                break;
            case R.id.auto_boot_receive_push_btn:
                autoBootReceivePushEnable = !autoBootReceivePushEnable;
                // Same pattern as the traffic limit: update the singleton field, then commit
                // "is_boot_receive_push" when an editor exists.
                mLocalInfo.isBootReceivePush = autoBootReceivePushEnable;
                if (mLocalInfo.prefsEditor != null)
                {
                    mLocalInfo.prefsEditor.putBoolean("is_boot_receive_push", autoBootReceivePushEnable);
                    mLocalInfo.prefsEditor.commit();
                }
                if (autoBootReceivePushEnable)
                {
                    autoBootReceivePushBtn.setBackgroundResource(R.drawable.autologin_on);
                }
                else
                {
                    autoBootReceivePushBtn.setBackgroundResource(R.drawable.autologin_off);
                }
                break;
            case R.id.generate_qrcode_layout:
                OblatixLog.log(new LogEvent(150017));
                // The activity stack is cleared first, so the main screen opened with
                // GENERATE_QRCODE and fragment index 1 starts on a fresh stack.
                ActivityStackHelper.clearActivities();
                Intent deviceIntent = new Intent();
                deviceIntent.setClass(this, com.elvoro.iVMS.ui.control.main.RootActivity.class);
                deviceIntent.putExtra("GENERATE_QRCODE", true);
                deviceIntent.putExtra("switch_to_fragment", 1);
                startActivity(deviceIntent);
                break;
            case R.id.hard_decode_switch_imageview:
                OblatixLog.log(new LogEvent(150010));
                // Turning hardware decoding on first shows a toast about features it does not
                // support; the field is set before refresh and persist, which both read it.
                if (mIsHardDecode)
                {
                    mIsHardDecode = false;
                }
                else
                {
                    Utils.showToast(this, R.string.kNotSupportCaptureAndEnlargeAndFisheye);
                    mIsHardDecode = true;
                }
                refreshHardDecodeState();
                DecodeSettings.HARD_DECODE_FIRST.setValue(mIsHardDecode);
                break;
            case R.id.home_dialog_tv:
                OblatixLog.log(new LogEvent(150018));
                // The global flag is inverted in place and the button redrawn from it, so the two
                // cannot disagree.
                boolean homeBellsAutoPop = GlobalVariable.homeDialogAutoPop.get();
                GlobalVariable.homeDialogAutoPop.set(!homeBellsAutoPop);
                refreshHomeDialogMode();
                break;
            case R.id.wifi_qr_generate_layout:
                OblatixLog.log(new LogEvent(150012));
                intent2activity(WiFiQRGenerateActivity.class);
                break;
            case R.id.login_country_layout:
                OblatixLog.log(new LogEvent(150013));
                // Opens area selection preselected with the current area id; a returned area item
                // is shown by the 4100 branch of onActivityResult.
                accountService.openAreaSelectionWithOptions(this, false, AreaManager.instance.getAreaId());
                break;
            case R.id.data_statistics_layout:
                OblatixLog.log(new LogEvent(150011));
                intent2activity(DataStatisticsActivity.class);
                break;
            case R.id.message_push_follow_layout:
                startActivity(new Intent(this, SetNoticeVoiceActivity.class));
                break;
            case R.id.pad_version_button:
                // The stored value is read, inverted, written back and then drawn, so the button
                // always shows what was saved.
                boolean isPadVersion = ! PreferenceKeys.PAD_VERSION.getValue();
                PreferenceKeys.PAD_VERSION.setValue(isPadVersion);
                mPadVersionButton.setBackgroundResource(isPadVersion ? R.drawable.autologin_on :
                        R.drawable.autologin_off);
                break;
            case R.id.zero_channel_btn:
                // After storing the new value, the button is redrawn from a fresh read and
                // RefreshChannelListViewEvent is posted so channel lists rebuild with or without
                // the zero channel.
                isOpen = ! GlobalVariable.zeroChannel.get();
                GlobalVariable.zeroChannel.set(isOpen);
                mZeroChannelBtn.setBackgroundResource( GlobalVariable.zeroChannel.get() ? R.drawable.autologin_on : R.drawable.autologin_off);
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                break;
            case R.id.update_download_btn:
                // The stored flag decides whether UpdateDownloadManager starts or stops the
                // download of firmware packages.
                isOpen = ! GlobalVariable.updateDownload.get();
                GlobalVariable.updateDownload.set(isOpen);

                if (isOpen) {
                    mUpdateDownloadBtn.setBackgroundResource(R.drawable.autologin_on);
                    //开启下载升级固件包
                    UpdateDownloadManager.getInstance().startDownload();
                } else {
                    mUpdateDownloadBtn.setBackgroundResource(R.drawable.autologin_off);
                    //关闭下载升级固件包
                    UpdateDownloadManager.getInstance().stopDownload();
                }
                break;
            case R.id.push_config_hint_tv:
                // Opens the help page built from the current server address plus the
                // alarm-settings path, with the help title string.
                IHcCommonService iHcCommonService = ARouter.getInstance().navigation(IHcCommonService.class);
                iHcCommonService.openDeviceCommonWithOptions(
                        this,LocalInfo.getInstance().getServerAddress()
                                + "/views/terms/alarmSet.html",Boolean.TRUE, R.string.localmgt_help_txt);
                break;
            case R.id.recovery_recent_live_btn:
                // Same read, invert, store and redraw pattern as the pad-version switch.
                boolean isRecoveryRecent = !PreferenceKeys.RECOVERY_RECENT_LIVE.getValue();
                PreferenceKeys.RECOVERY_RECENT_LIVE.setValue(isRecoveryRecent);
                mRecoveryRecentLiveBtn.setBackgroundResource(isRecoveryRecent ? R.drawable.autologin_on :
                        R.drawable.autologin_off);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the intercom popup switch from GlobalVariable.homeDialogAutoPop; used both at startup
     * and after each toggle.
     */
    private void refreshHomeDialogMode()
    {
        boolean homeBellsAutoPop = GlobalVariable.homeDialogAutoPop.get();
        if (homeBellsAutoPop)
        {
            mHomeDialogTv.setBackgroundResource(R.drawable.autologin_on);
        }
        else
        {
            mHomeDialogTv.setBackgroundResource(R.drawable.autologin_off);
        }
    }

    /**
     * 刷新硬解码的状态
     */
    private void refreshHardDecodeState()
    {
        if (mIsHardDecode)
        {
            mHardDecodeImageView.setBackgroundResource(R.drawable.autologin_on);
        }
        else
        {
            mHardDecodeImageView.setBackgroundResource(R.drawable.autologin_off);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 is the traffic-limit screen; a missing Intent or extras, e.g. leaving without a
        // result, keeps the old limit.
        if (requestCode == 0)
        {
            if(data == null)
            {
                return;
            }
            Bundle b = data.getExtras();
            if(b == null)
            {
                return;
            }
            // Bundle.getInt gives 0 when "flow_value" is absent, so extras without the key reset
            // the limit to 0 MB.
            flowNum = b.getInt("flow_value");
            flowTv.setText(String.valueOf(flowNum) + "MB");
            mLocalInfo.limitFlow = flowNum;
            if (mLocalInfo.prefsEditor != null)
            {
                // The int limit is widened to long for the "totle_flow" key, and the in-memory
                // limitFlow is updated even when no editor is available.
                mLocalInfo.prefsEditor.putLong("totle_flow", flowNum);
                mLocalInfo.prefsEditor.commit();
            }
        }
        else if(requestCode == 4100)
        {
            if(data == null)
            {
                return;
            }
            Serializable serAreaItem = data.getSerializableExtra("key_current_areaitem");
            if(serAreaItem != null)
            {
                AreaItem  value = (AreaItem) serAreaItem;
                mLoginCountryTv.setText(value.getName());
            }else{
                mLoginCountryTv.setText("");
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back only finishes this activity; the base class back handling is not called.
        finish();
    }
}
