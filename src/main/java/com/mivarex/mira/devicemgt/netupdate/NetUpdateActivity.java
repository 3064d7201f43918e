/*
 * Shows one device's firmware update screen and drives the download and upgrade through
 * UpdateDownloadManager. onCreate picks the device from the intent and takes its
 * DeviceUpgradeTask. It then reads the running firmware version from the device through HCNetSDK
 * in a deferred Observable and chooses the prepare or upgrading page from the task state. Pressing
 * update checks network, version, reachability and storage, then confirms and starts a download or
 * an upgrade. Progress comes back as DeviceUpdateEvent on the EventBus. While the state is 11 or
 * 21, a Handler also redraws the page every 3 seconds from updateState. onDestroy stops the bus,
 * the polling and the query.
 */
package com.mivarex.mira.devicemgt.netupdate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICECFG_V40;
import com.mivarex.mira.R;
import com.videogo.androidpn.NetworkUtil;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import com.videogo.exception.HCNetSDKException;
import rx.functions.Func0;
import unnamed.DeviceInfo2;
import unnamed.DeviceManager;
import unnamed.DeviceUpdateEvent;
import unnamed.DeviceUpgradeTask;
import unnamed.LocalDeviceManager2;
import unnamed.Logger2;
import rx.Observable;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscriber;
import rx.Subscription;
import unnamed.UpdateDownloadManager;

public class NetUpdateActivity extends BaseActivity {


    @BindView(R.id.update_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.current_version_tv)
    TextView mCurrentVersionTv;
    @BindView(R.id.new_version_tv)
    TextView mNewVersionTv;
    @BindView(R.id.device_name_tv)
    TextView mDeviceNameTv;

    @BindView(R.id.update_desc_tv)
    TextView mUpdateDescTv;
    @BindView(R.id.update_fail_desc_tv)
    TextView mUpdateFailDescTv;
    @BindView(R.id.update_status_tv)
    TextView mUpdateStatusTv;
    @BindView(R.id.update_pb)
    ProgressBar mUdpatePb;
    @BindView(R.id.rebooting_tv)
    TextView mRebotingTv;
    @BindView(R.id.device_upgrade_warning)
    TextView mUpdateWarningTv;

    @BindView(R.id.update_btn)
    Button mUpdateBtn;
    @BindView(R.id.update_prepare_layout)
    LinearLayout mUpdatePrepareLayout;
    @BindView(R.id.upgrade_layout)
    LinearLayout mUpdateingLayout;

    /**
     * Either a cloud device looked up by serial or a local device looked up by numeric id; which
     * one depends on the type extra.
     */
    DeviceInfo2 device;
    /**
     * Task state from UpdateDownloadManager. The pages, the 3-second poll and the back button all
     * read its state, resultCode and progress.
     */
    DeviceUpgradeTask updateState;

    /**
     * Set only when the version query returns a non-empty string. The update button compares it
     * with the package version.
     */
    String currentVersion;
    Subscription mQuerySubscription;

    /**
     * False until the first upgrade confirm dialog is shown. After that, a further update request
     * skips the dialog and calls handleUpdateState directly.
     */
    boolean updateStarted = false;
    /**
     * Set from the auto-update extra. When true, the version query waits 4 seconds, and a
     * startable state opens the confirm dialog at once instead of the prepare page.
     */
    boolean autoUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.net_update_activity);
        ButterKnife.bind(this);

        // Type 1 looks the device up by its serial. Any other type parses the id extra with
        // Long.valueOf, so the extra must then hold a decimal number, or a NumberFormatException
        // is thrown.
        int deviceType=getIntent().getIntExtra("com.videogo.EXTRA_DEVICE_TYPE",0);
        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        autoUpdate = getIntent().getBooleanExtra("com.videogoEXTRA_DEVICE_IS_AUTO_UPDATE", false);

        if(deviceType==1){
            device =  DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        }else{
            device=LocalDeviceManager2.getInstance().getDevice(Long.valueOf(deviceSerial));
        }
        // The DeviceUpgradeTask is keyed by device id. packageInfo is read from it just below
        // without a null check, so the manager must return a task with its package info filled in.
        updateState=UpdateDownloadManager.getInstance().getUpdateState(device.getDeviceId(), device.isUpgradable());
        mTitleBar.setTitle(R.string.detail_version);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String updateDesc=updateState.packageInfo.getDesc();
        String newVersion=updateState.packageInfo.getVersion();
        mNewVersionTv.setText(newVersion);
        mUpdateDescTv.setText(updateDesc);

        mDeviceNameTv.setText(device.getDeviceName());

        // The waiting dialog stays up until the query subscriber's onNext or onError dismisses it.
        showWaitingDialog();
        // Defer keeps the login and SDK calls out of onCreate; they run only when the subscription
        // below is made. Scheduling is left to Utils.applySchedulers.
        Observable mQueryVerionObservable=Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                // 获取当前设备的版本信息
                try {
                    device.login();
                } catch (HCNetSDKException e) {
                    // no session: the version query below fails and says so
                }
                NET_DVR_DEVICECFG_V40 m_strDeviceVersion = new NET_DVR_DEVICECFG_V40();
                boolean ret = true;
                // If the first config query fails and the device is upgradable, its state is reset
                // and it logs in once more for a second query, whose result becomes ret.
                if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.getUserId(), HCNetSDK.NET_DVR_GET_DEVICECFG_V40, 0, m_strDeviceVersion) && device.isUpgradable()) {
                    device.resetState();
                    try {
                        device.login();
                    } catch (HCNetSDKException e) {
                        // the second query fails as the first
                    }
                    ret = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.getUserId(), HCNetSDK.NET_DVR_GET_DEVICECFG_V40, 0, m_strDeviceVersion);
                }
                // Reset after the query whether or not it succeeded.
                device.resetState();
                Logger2.debug("NetUpdateActivity", "getCurrentVersion softVersion : " + m_strDeviceVersion.dwSoftwareVersion + " softBuild : " + m_strDeviceVersion.dwSoftwareBuildDate);
                if(autoUpdate) {
                    try {
                        Thread.sleep(4000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (ret) {
                    String currentVersion;
                    // The top byte of dwSoftwareVersion decides the layout. Example: 0x05030001
                    // gives main 5, next byte 3 and low 16 bits 1, so "V5.3.1". A build word
                    // 0x000A0B0C gives "build101112", and %02d pads each part to two digits.
                    int main = (m_strDeviceVersion.dwSoftwareVersion >> 24) & 0xff;
                    if (main > 0)
                        currentVersion = String.format(Locale.ENGLISH, "V%d.%d.%d build%02d%02d%02d",
                                main,(m_strDeviceVersion.dwSoftwareVersion >> 16)&0xFF,
                                m_strDeviceVersion.dwSoftwareVersion & 0xffff, (m_strDeviceVersion.dwSoftwareBuildDate >> 16) & 0xffff,
                                (m_strDeviceVersion.dwSoftwareBuildDate >> 8) & 0xff, m_strDeviceVersion.dwSoftwareBuildDate & 0xff);
                    else
                        currentVersion = String.format(Locale.ENGLISH, "V%d.%d build%02d%02d%02d",
                                (m_strDeviceVersion.dwSoftwareVersion >> 16) & 0xffff, m_strDeviceVersion.dwSoftwareVersion & 0xffff,
                                (m_strDeviceVersion.dwSoftwareBuildDate >> 16) & 0xffff, (m_strDeviceVersion.dwSoftwareBuildDate >> 8) & 0xff,
                                m_strDeviceVersion.dwSoftwareBuildDate & 0xff);
                    return Observable.just(currentVersion);
                } else {
                    // A null version reaches onNext, which shows the query failure text and leaves
                    // currentVersion unset.
                    return Observable.just((String)null);
                }
            }
        }).compose(Utils.applySchedulers());
        mQuerySubscription = (mQueryVerionObservable).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // Same state handling as onNext, but without touching the version text.
                dismissWaitingDialog();
                int status=updateState.state;
                // States 5, 11, 12, 13 and 22 lead to the prepare page, or in auto mode to the
                // confirm dialog once. State 21 registers for events and shows the upgrading page.
                // Any other state leaves the layout as inflated.
                switch (status){
                    case 5:
                    case 11:
                    case 12:
                    case 13:
                    case 22:

                        if(autoUpdate){
                            if(!updateStarted) {
                                updateStarted = true;
                                showUpgradeConfirmDialog();
                            } else {
                                handleUpdateState(updateState.state);
                            }
                        } else {
                            showPreparePage();
                        }
                        break;
                    case 21:
                        registerEventBus();
                        showUpgradingPage();
                        break;
                }

            }

            @Override
            public void onNext(String s) {
                dismissWaitingDialog();
                if (TextUtils.isEmpty(s)) {
                    mCurrentVersionTv.setText(R.string.query_camera_fail);
                } else {
                    // Saved for the "already newest" check in onViewClicked.
                    currentVersion = s;
                    mCurrentVersionTv.setText(s);
                }

                int status=updateState.state;
                switch (status){
                    case 5:
                    case 11:
                    case 12:
                    case 13:
                    case 22:

                        if(autoUpdate){
                            if(!updateStarted) {
                                updateStarted = true;
                                showUpgradeConfirmDialog();
                            } else {
                                handleUpdateState(updateState.state);
                            }
                        } else {
                            showPreparePage();
                        }
                        break;
                    case 21:
                        registerEventBus();
                        showUpgradingPage();
                        break;
                }
            }
        });
    }


    @SuppressLint("HandlerLeak")
    private Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                Logger2.debug("NetUpdateActivity", "messageHandler status : " + updateState.state);
                showUpdateStatus(updateState.state);
                statusHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Pending polls and the version query are both cancelled here so that neither reaches
        // views after destroy.
        if (statusHandler != null)
            statusHandler.removeMessages(0);
        if (mQuerySubscription != null && !mQuerySubscription.isUnsubscribed())
            mQuerySubscription.unsubscribe();
    }

    @OnClick({R.id.update_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update_btn:

                // The checks run in a fixed order: network, then same version, then device
                // reachability, then storage. The first one that fails shows its toast and stops.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showToast(R.string.network_anomaly);
                    return;
                }
                // When the device already runs the package version, no download starts. The task
                // is marked state 23 with result 0, and a copy of it is posted to bus subscribers.
                if(!TextUtils.isEmpty(currentVersion) && currentVersion.equals(updateState.packageInfo.getVersion())){
                    showToast(R.string.version_newest);
                    updateState.setState(23, 0);
                    EventBus.getDefault().post(new DeviceUpdateEvent(device.getDeviceId(), updateState.copy()));
                    return;
                }

                showWaitingDialog();
                Observable checkObservable= Observable.defer(new Func0<Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call() {
                        // Only upgradable devices must be reachable on the LAN; other devices
                        // always count as online.
                        boolean isOnLine=!device.isUpgradable() || device.isLanOnline();
                        return Observable.just(isOnLine);
                    }
                }).compose(Utils.applySchedulers());
                (checkObservable).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        dismissWaitingDialog();
                        showToast(R.string.update_neterror);
                    }
                    @Override
                    public void onNext(Boolean isOnLine) {
                        dismissWaitingDialog();
                        if (!isOnLine) {
                            showToast(R.string.update_neterror);
                            return;
                        }
                        // The strict comparison means free space equal to the package size is
                        // rejected.
                        if (!(StorageUtils.getAvailableSize() > updateState.packageInfo.getPackageSize())) {
                            showToast(R.string.storage_not_enough);
                            return;
                        }
                        if(!updateStarted) {
                            updateStarted = true;
                            showUpgradeConfirmDialog();
                        } else {
                            handleUpdateState(updateState.state);
                        }

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Registers for events before starting work so the manager's progress events reach
     * onEventMainThread. The waiting dialog is dismissed by the first such event. States 5, 11 and
     * 12 start a download, 13 and 22 start an upgrade, and other states start nothing but still
     * register and show the dialog.
     */
    final void handleUpdateState(int state) {
        registerEventBus();
        showWaitingDialog();
        switch (state) {
            case 5:
            case 11:
            case 12:
                UpdateDownloadManager.getInstance().startDownload(device, false);
                break;
            case 22:
                UpdateDownloadManager.getInstance().startUpgrade(device);
                break;
            case 13:
                UpdateDownloadManager.getInstance().startUpgrade(device);
                break;

            default:
                break;
        }
    }


    /**
     * Maps a task state to the page. Details such as resultCode and progress are read from this
     * activity's updateState, not from the event that triggered the call.
     */
    private void showUpdateStatus(int status) {
        switch (status) {
            case 5:
                showPreparePage();
                break;
            case 12:
                // Result code 2902 shows the storage text. Any other code shows the download
                // failure text with the code in brackets, and the retry button stays visible.
                showFailure(updateState.resultCode==2902?
                        getResources().getString(R.string.storage_not_enough):
                        getResources().getString(R.string.dowload_failed)+"["+updateState.resultCode+"]", true);
                break;
            case 11:
                Logger2.debug("NetUpdateActivity", "downloadStatus progress ; " + updateState.getProgress());
                mUpdatePrepareLayout.setVisibility(View.GONE);
                mUpdateingLayout.setVisibility(View.VISIBLE);
                mUpdateWarningTv.setVisibility(View.GONE);
                mRebotingTv.setVisibility(View.GONE);
                mUpdateStatusTv.setText(R.string.upgrade_status_downloading);
                mUdpatePb.setProgress(updateState.getProgress());

                break;

            case 13:
                showUpgradingPage();
                break;
            case 22:
                String errorDesc=getResources().getString(R.string.device_upgrade_fail)+"["+updateState.resultCode+"]";
                // Codes 3004, 3005 and 3002 get their own messages and hide the retry button. Any
                // other code shows the generic failure with the code and keeps retry.
                switch (updateState.resultCode){
                    case 3004:
                        showFailure(getResources().getString(R.string.update_error_type), false);
                        break;
                    case 3005:
                        showFailure(getResources().getString(R.string.update_error_version), false);
                        break;
                    case 3002:
                        showFailure(getResources().getString(R.string.update_error_lan), false);
                        break;
                    default:
                        showFailure(errorDesc, true);
                }
                break;
            case 21:
                showUpgradingPage();
                break;
            case 99:
                // Non-upgradable devices are cast to DeviceInfoEx and given the package version,
                // so such devices must be DeviceInfoEx instances, or a ClassCastException is
                // thrown before finish.
                if (!device.isUpgradable()) {
                    ((DeviceInfoEx) device).setVersion(updateState.packageInfo.getVersion());
                }
                finish();
                break;
            case 23:
                showToast(R.string.update_complete);
                // fall through
            case 31:
                mUpdatePrepareLayout.setVisibility(View.GONE);
                mUpdateingLayout.setVisibility(View.GONE);
                mRebotingTv.setVisibility(View.VISIBLE);
                statusHandler.removeMessages(0);
                break;
        }
    }

    final void showPreparePage() {
        mUpdatePrepareLayout.setVisibility(View.VISIBLE);
        mUpdateingLayout.setVisibility(View.GONE);
        mUpdateFailDescTv.setVisibility(View.GONE);
        mRebotingTv.setVisibility(View.GONE);
        mUpdateBtn.setText(R.string.upgrade);
    }

    final void showUpgradingPage()  {
        Logger2.debug("NetUpdateActivity", "updatingSt progress atus; " + updateState.getUpgradeStep());
        mUpdatePrepareLayout.setVisibility(View.GONE);
        mUpdateingLayout.setVisibility(View.VISIBLE);
        mUpdateWarningTv.setVisibility(View.VISIBLE);
        mRebotingTv.setVisibility(View.GONE);
        mUpdateStatusTv.setText(R.string.upgrade_status_upgrading);
        mUdpatePb.setProgress(updateState.getUpgradeStep());
    }

    /**
     * Stops polling first so that the next poll does not overwrite the failure page. isShowUpdate
     * decides whether retry is offered.
     */
    private void showFailure(String msg, boolean isShowUpdate) {
        statusHandler.removeMessages(0);
        mUpdatePrepareLayout.setVisibility(View.VISIBLE);
        mUpdateFailDescTv.setVisibility(View.VISIBLE);
        mUpdateFailDescTv.setText(msg);
        mUpdateingLayout.setVisibility(View.GONE);
        mUpdateBtn.setVisibility(isShowUpdate ? View.VISIBLE : View.GONE);
        mUpdateBtn.setText(R.string.update_retry);
        mRebotingTv.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // During state 11 with events registered, back asks first. Confirming cancels the download
        // and closes the screen. During state 21 a notice is shown, and back does not close the
        // screen. Every other state closes at once.
        int status=updateState.state;
        switch (status){
            case 11:
                if (EventBus.getDefault().isRegistered(this)) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.downing_warning)
                            .setPositiveButton(R.string.proview_continue, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpdateDownloadManager.getInstance().cancelDownload(device);
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                } else {
                    finish();
                }
                break;
            case 21:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.exit_update_warning)
                        .setPositiveButton(R.string.hc_public_confirm, null).create().show();
                break;
            default:
                finish();
        }
    }

    /**
     * The negative button only closes the dialog, so updateStarted stays true and the next press
     * goes straight to handleUpdateState.
     */
    final void showUpgradeConfirmDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.update_warning)
                .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleUpdateState(updateState.state);
                    }
                })
                .setNegativeButton(R.string.hc_public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }


    /**
     * The check keeps repeated calls from onCreate's subscriber, handleUpdateState and the state
     * 21 path from registering twice.
     */
    final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent event) {

        // Events for other devices are ignored. event.deviceSerial must not be null, because
        // equals is called on it.
        if (!event.deviceSerial.equals(device.getDeviceId())) {
            return;
        }
        int status=event.updateState.state;
        showUpdateStatus(status);

        dismissWaitingDialog();
        // The pending poll is removed first so each event leaves at most one poll loop running.
        // The loop restarts only for states 11 and 21.
        statusHandler.removeMessages(0);
        if (status == 11
                || status == 21) {
            statusHandler.sendEmptyMessage(0);
        }

        // Result code 2903 shows an extra warning, but only while the phone still has a network.
        if (event.updateState.resultCode==2903 &&
                NetworkUtil.isNetworkAvailable(this)) {
            showToast(R.string.leave_wifi_warning);
        }

        Logger2.debug("NetUpdateActivity", "deviceUpdateEvent deviceSerial : " + event.deviceSerial + " status : " + status);
    }

}
