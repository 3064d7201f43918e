/*
 * Settings screen for the alarm hub whose serial is held by the shared hub data manager. onCreate
 * looks up the device, builds the presenter, shows or hides sections by online state and support
 * flags, routes every click to the presenter by view id, and asks it to load data. The presenter
 * answers through the View2 methods, which fill the version, battery, network, time zone and
 * language rows and open the delete, reconfigure or upgrade dialogs. Results from the name, time
 * zone and pattern screens come back through onActivityResult, which writes into the presenter's
 * fields before saving. A RefreshAxiomDeviceSetting event restarts the screen.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivarex.mira.R;
import com.mivarex.mira.devicelist.TimeZoneData;
import com.mivarex.mira.util.StringUtils;
import com.mivarex.mira.widget.timepiker.TimeFormatPicker;
import com.mivarex.mira.widget.timepiker.TimePaternData;
import com.mivarex.ys.pub.ap.NetConfigPurpose;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.add.AddDeviceType;
import com.videogo.devicemgt.add.NetConfigType;
import com.videogo.eventbus.RefreshAxiomDeviceSetting;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.http.bean.isapi.CommuniStatusResp;
import com.videogo.pre.http.bean.isapi.DeviceInfo;
import com.videogo.pre.http.bean.isapi.constant.InternetStatus;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LanguageItem;
import unnamed.ActivityStack;
import unnamed.DeviceManager;
import unnamed.DeviceNameChangedEvent;
import unnamed.AxiomHubDataManager;
import org.greenrobot.eventbus.Subscribe;
import rx.Observable;
import unnamed.AddDeviceData;

/**
 *
 * @description  设置页面
 */
@Deprecated
@Route(path = "/device/axiomSettingActivity")
public class AxiomDeviceSettingActivity extends BaseAxiomActivity implements View.OnClickListener ,DeviceSettingContract.View2{

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.sview)
    ScrollView mSview;

    /**
     * Retry text in the failure panel. Like every other clickable row, its click is sent to the
     * presenter by id.
     */
    @BindView(R.id.tv_loading_fail)
    TextView mTvLoadingFail;

    /**
     * Failure panel that hideLoading shows in place of the scroll view and showSuccess hides
     * again.
     */
    @BindView(R.id.rly_fail)
    RelativeLayout mRlyFail;


    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;

    @BindView(R.id.ly_device)
    LinearLayout mLyDevice;

    /**
     * Made visible only when the device is offline at creation.
     */
    @BindView(R.id.tv_offline)
    TextView mTvOffline;

    //序列号
    @BindView(R.id.tv_seq)
    TextView mTvSeq;

    /**
     * The card tip and card group are hidden when the device is offline, and only onReset makes
     * them visible.
     */
    @BindView(R.id.tv_card_tip)
    TextView mTvCardTip;

    @BindView(R.id.gl_card)
    GroupLayout mGlCard;

    //卡片管理
    @BindView(R.id.ly_card)
    LinearLayout mLyCard;

    // 通讯信息
    @BindView(R.id.gl_comm)
    GroupLayout mGlComm;

    // 通讯状态
    @BindView(R.id.tv_ethernet)
    TextView mTvEthernet;

    @BindView(R.id.tv_wifi)
    TextView mTvWifi;

    @BindView(R.id.tv_mobile)
    TextView mTvMobile;

    @BindView(R.id.tv_data)
    TextView mTvData;

    // 固件版本
    @BindView(R.id.gl_version)
    GroupLayout mGlVersion;

    @BindView(R.id.tv_version)
    TextView mVersionView;

    @BindView(R.id.version_notice)
    View mVersionNoticeView;

    @BindView(R.id.version_arrow_view)
    View mVersionArrowView;

    @BindView(R.id.tv_battery)
    TextView mTvBattery;

    /**
     * "Newest" marker, set visible only when there is no new version and the upgrade status is 0.
     */
    @BindView(R.id.version_newest)
    View mVersionNewestView;

    @BindView(R.id.chanel_update_info_loading)
    ProgressBar mChanelUpdateInfoLoading;

    @BindView(R.id.gl_ap_config)
    GroupLayout mGlApConfig;

    @BindView(R.id.tv_ap_config)
    TextView mTvApConfig;

    @BindView(R.id.ly_udpating)
    LinearLayout mLyVersion;

    @BindView(R.id.ly_language)
    GroupLayout mLyLanguage;

    @BindView(R.id.tv_language)
    TextView mTvLanguage;

    /**
     * The language row switches between three exclusive states: retry text (showFailure), spinner
     * (onRefresh) and language text (showMessage).
     */
    @BindView(R.id.language_retry)
    TextView mTvLanguageRetry;

    @BindView(R.id.progressBar)
    ProgressBar mLanguageProgressBar;

    //时区设置
    @BindView(R.id.ly_zone)
    LinearLayout mLyZone;

    @BindView(R.id.tv_zone)
    TextView mTvZone;

    @BindView(R.id.ly_daylight)
    LinearLayout mLyDaylight;

    @BindView(R.id.btn_daylight)
    Button mBtnDaylight;

    @BindView(R.id.ly_time_pattern)
    LinearLayout mLyTimePattern;

    @BindView(R.id.tv_pattern)
    TextView mTvPattern;

    /**
     * Time settings block. It is shown only for an online device whose support_timezone value is
     * exactly 1.
     */
    @BindView(R.id.ly_time_content)
    LinearLayout mLyTimeContent;

    // 删除报警主机
    @BindView(R.id.ly_delete_alarm_device)
    LinearLayout mLyDelete;


    private String deviceSerial;
    /**
     * Null when the serial is not in DeviceManager, in which case the screen finishes right after
     * creation.
     */
    private DeviceInfoEx deviceInfo;
    private AxiomDeviceSettingPresenter presenter;
    /**
     * Each dialog is built on first use and then reused on every later call.
     */
    private AlertDialog deleteDialog,reconfigDialog,upgradeDialog ;//升级提示


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_axiom_device_setting);
        ButterKnife.bind(this);
        // The serial comes from the hub data manager rather than from the launching intent, so
        // that manager must already hold the current hub.
        deviceSerial = AxiomHubDataManager.getInstance().deviceSerial;
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        // The presenter is built before the null check, so it can receive a null device.
        presenter = new AxiomDeviceSettingPresenter(this,this,deviceInfo);

        mTitleBar.setTitle(R.string.setting);
        mTitleBar.addBackButton();
        if(deviceInfo == null){
            //没有设备信息推出了
            showToast(R.string.device_have_not_added);
            finish();
        }else {
            mTvDeviceName.setText(deviceInfo.getName());
            // A device still named by its serial would show the same string twice. For example,
            // the name "ABC123" with the serial "ABC123" hides the serial row.
            if (TextUtils.equals(deviceSerial, deviceInfo.getName())) {
                mTvSeq.setVisibility(View.GONE);
            } else {
                mTvSeq.setVisibility(View.VISIBLE);
                mTvSeq.setText(deviceSerial);
            }
            // Any positive support_ap_mode value shows the network-configuration row, whether the
            // device is online or offline.
            mGlApConfig.setVisibility(deviceInfo.getSupportValue("support_ap_mode") > 0 ? View.VISIBLE : View.GONE);
            // An offline device keeps only the name, serial, offline label, network-configuration
            // and delete rows. The card, communication, version, time and language sections are
            // hidden.
            if (!deviceInfo.isOnline()) {
                mTvCardTip.setVisibility(View.GONE);
                mGlCard.setVisibility(View.GONE);
                mGlComm.setVisibility(View.GONE);
                mGlVersion.setVisibility(View.GONE);
                mTvOffline.setVisibility(View.VISIBLE);
                mLyTimeContent.setVisibility(View.GONE);
                mTvApConfig.setText(R.string.config_network);
                mLyLanguage.setVisibility(View.GONE);
            } else {
                mGlComm.setVisibility(View.VISIBLE);
                mGlVersion.setVisibility(View.VISIBLE);
                mTvOffline.setVisibility(View.GONE);

                mTvApConfig.setText(R.string.config_network);

                // A support_timezone value of 2 or more hides the time block just like 0 does,
                // because only 1 shows it.
                mLyTimeContent.setVisibility(deviceInfo.getSupportValue("support_timezone") == 1 ? View.VISIBLE : View.GONE);
                mLyLanguage.setVisibility(View.VISIBLE);
            }
            mLyCard.setOnClickListener(this);
            mLyDevice.setOnClickListener(this);
            mLyDelete.setOnClickListener(this);
            mLyZone.setOnClickListener(this);
            mBtnDaylight.setOnClickListener(this);
            mGlApConfig.setOnClickListener(this);
            mLyLanguage.setOnClickListener(this);
            mLyTimePattern.setOnClickListener(this);
            mTvLoadingFail.setOnClickListener(this);
            mTvLanguageRetry.setOnClickListener(this);
            // Fills the version row at once from the cached device info. It is reached only when
            // deviceInfo is non-null, which showLoading depends on.
            showLoading();
        }
        // Runs on both branches, after finish() too, so the presenter must cope with a missing
        // device.
        presenter.loadData();
        // Registered after loading starts and unregistered in onDestroy. Events arrive on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevice(RefreshAxiomDeviceSetting event){
        // Restarts the screen with CLEAR_TOP and finishes this instance, so the new instance
        // re-reads the device and rebuilds every section.
        Intent intent = new Intent(this,AxiomDeviceSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }



    /*================================== overrides and callbacks ==========================================*/

    @Override
    public void showLoading() {
        // Despite its name, this renders the firmware version row: the spinner is hidden and the
        // row is forced visible, even for an offline device.
        mGlVersion.setVisibility(View.VISIBLE);
        mChanelUpdateInfoLoading.setVisibility(View.GONE);

        // With a new version, the text is blanked, the notice and arrow are shown, and the row
        // becomes clickable to start an upgrade through the presenter.
        if (deviceInfo.hasNewVersion()) {
            mVersionView.setText("");
            mVersionNewestView.setVisibility(View.GONE);
            mVersionNoticeView.setVisibility(View.VISIBLE);
            mVersionArrowView.setVisibility(View.VISIBLE);
            mGlVersion.setOnClickListener(this);
        } else {
            mVersionView.setText(deviceInfo.getVersion());
            mVersionNoticeView.setVisibility(View.GONE);
            mVersionArrowView.setVisibility(View.GONE);
            mGlVersion.setOnClickListener(null);
            // When the status is not 0, the marker keeps whatever visibility it already had,
            // because this branch never hides it.
            if (deviceInfo.getUpgradeStatus() == 0) {
                mVersionNewestView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Swaps the whole content for the failure panel. showSuccess does the reverse.
        mRlyFail.setVisibility(View.VISIBLE);
        mSview.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess() {
        mRlyFail.setVisibility(View.GONE);
        mSview.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailure() {
        mTvLanguageRetry.setVisibility(View.VISIBLE);
        mLanguageProgressBar.setVisibility(View.GONE);
        mTvLanguage.setVisibility(View.GONE);

    }

    @Override
    public void onRefresh() {
        mTvLanguageRetry.setVisibility(View.GONE);
        mLanguageProgressBar.setVisibility(View.VISIBLE);
        mTvLanguage.setVisibility(View.GONE);
    }

    @Override
    public void showText(String name) {
        //修改设备名称成功
        mTvDeviceName.setText(name);
    }

    @Override
    public void showIndex(int battery1) {
        // Appends a percent sign, so a value of 85 shows as "85%".
        mTvBattery.setText(battery1 + "%");
    }

    @Override
    public void showCommuniStatus(CommuniStatusResp communiStatusResp) {
        //修改网络类型
        InternetStatus internetStatus = InternetStatus.getIntentStatus(communiStatusResp.wired);
        // Each link status maps to a string resource. The wired link always shows text, never a
        // signal icon.
        mTvEthernet.setText(internetStatus.getResId());
        InternetStatus wifiStatus = InternetStatus.getIntentStatus(communiStatusResp.wifi);

        // A working Wi-Fi link shows only a signal icon: 4 or more gives wifi_5, 3 gives wifi_34,
        // 2 gives wifi_2, and any other value, including 0, gives wifi_1.
        if (wifiStatus.equals(InternetStatus.NORMAL)) {
            mTvWifi.setText("");
            mTvWifi.setCompoundDrawablesWithIntrinsicBounds(0, 0, communiStatusResp.wifiSignal >= 4 ? R.drawable.wifi_5
                    : communiStatusResp.wifiSignal == 3 ? R.drawable.wifi_34
                    : communiStatusResp.wifiSignal == 2 ? R.drawable.wifi_2 : R.drawable.wifi_1, 0);

        } else {
            // Clears the icon so that only the status text shows.
            mTvWifi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            mTvWifi.setText(wifiStatus.getResId());
        }

        InternetStatus mobileStatus = InternetStatus.getIntentStatus(communiStatusResp.mobile);
        if (mobileStatus.equals(InternetStatus.NORMAL)) {
            mTvMobile.setText("");
            // Mobile signal is matched more narrowly than Wi-Fi: only exactly 5 gives signal_5, 3
            // or 4 give signal_34, and 2 gives signal_2. Any other value, such as 6 or 1, gives
            // signal_1.
            mTvMobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, communiStatusResp.mobileSignal == 5 ? R.drawable.signal_5
                    : (communiStatusResp.mobileSignal == 3 || communiStatusResp.mobileSignal == 4) ? R.drawable.signal_34
                    : communiStatusResp.mobileSignal == 2 ? R.drawable.signal_2 : R.drawable.signal_1, 0);
        } else {
            mTvMobile.setText(mobileStatus.getResId());
            mTvMobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }
        // The traffic figure is formatted by StringUtils.formatFlow.
        mTvData.setText(StringUtils.formatFlow(this, communiStatusResp.flow));
    }

    @Override
    public void showTimeZone(TimeZoneData timeZone, int timeZoneType) {
        // A null time zone leaves the zone and daylight rows as they were, but the time pattern
        // below is still set.
        if(timeZone != null){
            mTvZone.setText(timeZone.getTzValue());
            mLyDaylight.setVisibility(timeZone.isEnableSum() ?  View.VISIBLE : View.GONE);
            // A timeZoneType of 1 shows the switch as on, and any other value shows it as off.
            mBtnDaylight.setBackgroundResource(timeZoneType == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        }
        //设置格式
        mTvPattern.setText(TimeFormatPicker.getPatternText(deviceInfo.timeFormat));
    }

    @Override
    public void showStatusCode(int statusCode) {
        // The failure toast carries the status code as a format argument.
        showToast(R.string.settings_failure,statusCode);
    }

    /**
     * Runs after the device is deleted: it shows a toast, posts a refresh with the serial so list
     * screens update, closes the hub's main screens and then this one.
     */
    @Override
    public void onSave() {
        showToast(R.string.detail_del_device_success);
        EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfo.getDeviceSerial()));
        ActivityStack.getInstance().finishActivitiesOf(AxiomHubMainActivity.class);
        finish();
    }

    @Override
    public void onDelete() {
        if(deleteDialog == null){
            deleteDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.detail_del_device_btn_tip)
                    .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming shows the waiting dialog and runs DeviceSettingCallable
                            // through the presenter's subscription. The result goes to
                            // SaveResultSubscriber.
                            presenter.view.showWaitingDialog();
                            presenter.subscribe(Observable.fromCallable(new DeviceSettingCallable(presenter)),
                                    new SaveResultSubscriber(presenter));
                        }
                    }).setNegativeButton(R.string.hc_public_cancel,null)
                    .create();
        }
        deleteDialog.show();
    }

    @Override
    public void onReset() {
        // Makes the card section visible again, since onCreate never shows it.
        mGlCard.setVisibility(View.VISIBLE);
        mTvCardTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfirm() {
        if(reconfigDialog == null){
            reconfigDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.reconfig_device_net_tips)
                    .setPositiveButton(R.string.hc_public_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //网络配置
                            AddDeviceData.getInstance().purpose = NetConfigPurpose.RECONFIG_NETWORK;
                            AddDeviceData.getInstance().deviceType = AddDeviceType.AXIOM_HUB;
                            AddDeviceData.getInstance().netConfigType = NetConfigType.AP_MODE;
                            AddDeviceData.getInstance().deviceSerial = deviceSerial;
                            AddDeviceData.getInstance().setDeviceId(deviceInfo.getDeviceId());
                            ARouter.getInstance().build("/addModule/device/ap/open/wifi").navigation();
                        }
                    }).create();
        }
        reconfigDialog.show();
    }

    @Override
    public void showMessage(String language) {
        mTvLanguage.setText(language);
        mTvLanguage.setVisibility(View.VISIBLE);
        mLanguageProgressBar.setVisibility(View.GONE);
        mTvLanguageRetry.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        if(upgradeDialog == null){
            // Informational only: its confirm button just closes it.
            upgradeDialog = new AlertDialog.Builder(this).setMessage(R.string.upgrading_tip)
                    .setPositiveButton(R.string.hc_public_confirm,null)
                    .create();
        }
        upgradeDialog.show();
    }



    @Override
    public void onClick(View view) {
        // Every click is passed on by view id, so the presenter decides what each row does.
        presenter.onClick(view.getId());
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1071 returns a new name, 1072 a time zone and 1073 a time pattern. A
        // result for 1071 other than RESULT_OK is ignored.
        if (requestCode == 1071) {
            // 设备名称修改
            if (resultCode == RESULT_OK) {
                String name = data.getStringExtra("com.videogo.EXTRA_NAME");
                // Updates the presenter's device, the name row and any EventBus subscribers, in
                // that order.
                presenter.deviceInfo.setName(name);
                presenter.view.showText(name);
                EventBus.getDefault().post(new DeviceNameChangedEvent(name));
                return;
            }
        } else {
            if (requestCode == 1072 && data != null) {
                presenter.timeZone = (TimeZoneData) data.getSerializableExtra("timeZone");
                // A zone with daylight saving enabled gives timeZoneType 1, and any other zone
                // gives 0. saveTimeZone then sends it.
                presenter.timeZoneType = presenter.timeZone.isEnableSum() ? 1 : 0;
                presenter.saveTimeZone();
                return;
            }
            if (requestCode == 1073 && data != null) {
                presenter.timePattern = (TimePaternData) data.getSerializableExtra("pattern_data");
                // A new pattern is saved through the same saveTimeZone call as the zone.
                presenter.saveTimeZone();
                return;
            }
            // Reached only when code 1073 returns RESULT_OK with null data, because any non-null
            // data already returned above.
            if (requestCode == 1073 && resultCode == RESULT_OK) {
                DeviceInfo info = AxiomHubDataManager.getInstance().getDeviceInfo(presenter.deviceSerial);
                if (info != null) {
                    // Shows the language name built from the cached device info's languageType, if
                    // that info exists.
                    presenter.view.showMessage(new LanguageItem(info.languageType.value, false).capitalizedName);
                }
                // Resetting the upgrade status to 0 and redrawing lets the "newest" marker show
                // when no new version is pending.
                presenter.deviceInfo.setUpgradeStatus(0);
                presenter.view.showLoading();
            }
        }
    }
}
