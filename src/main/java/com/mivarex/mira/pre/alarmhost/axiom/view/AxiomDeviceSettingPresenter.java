/*
 * Drives the alarm hub settings screen by loading battery, communication, capability and device
 * information for one hub in parallel. Each request tracks its progress in its own state field,
 * and the view is told when all of them have settled. loadData starts the requests only for an
 * online device. Each callback records 2 or 3 and calls checkLoadComplete, which acts only when no
 * state is still 1. onClick routes taps to other activities, to view callbacks, to a
 * daylight-saving save through saveTimeZone, or to a reload. Every request uses the serial taken
 * from the shared AxiomHubDataManager, while the time values come from the passed DeviceInfoEx.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivarex.mira.R;
import com.mivarex.mira.devicelist.ChooseTimeActivity;
import com.mivarex.mira.devicelist.ChooseTimeZoneActivity;
import com.mivarex.mira.devicelist.TimeZoneData;
import com.mivarex.mira.devicemgt.ModifyDeviceNameActivity;
import com.mivarex.mira.deviceupgrade.UpgradeOneDeviceActivity;
import com.mivarex.mira.pre.alarmhost.axiom.model.SwitchLanguageInfo;
import com.mivarex.mira.widget.timepiker.TimePaternData;
import com.videogo.app.BasePresenter;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.BatteryStatusResp;
import com.videogo.pre.http.bean.isapi.CommunicationResp;
import com.videogo.pre.http.bean.isapi.ConfigCapResp;
import com.videogo.pre.http.bean.isapi.DeviceInfo;
import com.videogo.pre.http.bean.isapi.HostConfigCapResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.concurrent.Callable;

import unnamed.AxiomListener;
import unnamed.CapabilityCache;
import unnamed.DeviceUpgradePoller;
import unnamed.IsapiRepository;
import unnamed.ApiRequestSender;
import unnamed.AxiomHubDataManager;
import rx.Observable;
import rx.Subscriber;
import unnamed.TimeFormatter;
import unnamed.LanguageItem;

/**
 * Must be created with an Activity context, because onClick casts context to Activity to start
 * screens for a result.
 */
@Deprecated
public class AxiomDeviceSettingPresenter extends BasePresenter implements DeviceSettingContract.Presenter {
    /**
     * Also read by SaveResultSubscriber, which checks it for null before each use.
     */
    DeviceSettingContract.View2 view;
    DeviceInfoEx deviceInfo;
    /**
     * 数据缓存
     */
    private AxiomHubDataManager deviceCache;
    private Context context;
    /**
     * Taken from the shared AxiomHubDataManager at construction rather than from deviceInfo. All
     * four loaders, the firmware screen and DeviceSettingCallable use this value, while the rename
     * screen uses deviceInfo's serial.
     */
    String deviceSerial;
    /**
     * Latest device information from the hub. It is set only by a successful loadDeviceInfo and is
     * also stored in the shared manager.
     */
    private DeviceInfo remoteDeviceInfo;
    /**
     * 用于加载时的状态判断, 1.加载中; 2.加载成功; 3.加载失败
     */
    private int batteryState, communicationState, deviceInfoState, capabilityState;
    // 时区数据
    TimeZoneData timeZone;
    /**
     * The daylight-saving flag being edited. It runs ahead of deviceInfo.daylightSaving while a
     * save is pending, and is copied back from it when the save fails.
     */
    int timeZoneType;
    // 时间格式切换
    TimePaternData timePattern;

    /**
     * When deviceInfo is null, the time-zone fields stay unset and loadData later does nothing.
     */
    public AxiomDeviceSettingPresenter(DeviceSettingContract.View2 view, Context context, DeviceInfoEx deviceInfo) {
        super(view);
        this.view = view;
        this.context = context;
        this.deviceCache = AxiomHubDataManager.getInstance();
        this.deviceSerial = deviceCache.deviceSerial;
        this.deviceInfo = deviceInfo;
        // 时区信息
        if (this.deviceInfo != null) {
            timeZone = TimeFormatter.getInstance().getTimeZoneData(this.deviceInfo.timeZoneCode);
            timeZoneType = this.deviceInfo.daylightSaving;
        }
    }

    /**
     * The state fields start at 0, which checkLoadComplete treats as finished. The final check
     * here covers a run where no state is still 1 once the loaders return, such as a cached
     * capability with callbacks that have already completed. Otherwise the last callback to arrive
     * triggers the outcome.
     */
    public final void loadData() {
        // For an offline or missing device, nothing is shown or requested, so the screen keeps
        // whatever it had.
        if (this.deviceInfo == null || !deviceInfo.isOnline()) {
            return;
        }

        view.showTimeZone(timeZone, timeZoneType);
        view.showWaitingDialog();

        loadBatteryStatus();
        loadCommunication();
        loadConfigCapability();
        loadDeviceInfo();

        checkLoadComplete();
    }

    private void loadBatteryStatus() {
        batteryState = 1;
        IsapiRepository.getBatteryStatus(deviceSerial)
                .asyncRemote(new AxiomListener<BatteryStatusResp>(view) {
                    @Override
                    public void onSuccess(BatteryStatusResp data) {
                        batteryState = 2;
                        // Only the first battery's percentage is shown. A null or empty list
                        // leaves the indicator untouched but still counts as success.
                        if (data.BatteryList != null && data.BatteryList.size() > 0) {
                            view.showIndex(data.BatteryList.get(0).Battery.percent);
                        }

                        checkLoadComplete();
                    }

                    @Override
                    public void onError(BaseException e) {
                        // super.onError lets AxiomListener handle the error with the view first.
                        // The state then becomes 3 so the overall check can finish.
                        super.onError(e);
                        batteryState = 3;
                        checkLoadComplete();
                    }
                });
    }

    /**
     * Acts only when no request is at 1 (loading). Example: battery 2, communication 2, device
     * info 3 and capability 2 still shows success, because that failure is reported separately in
     * loadDeviceInfo. Battery 3 with the rest at 2 dismisses the dialog and calls hideLoading
     * instead.
     */
    private void checkLoadComplete() {
        if (batteryState != 1
                && communicationState != 1
                && deviceInfoState != 1
                && capabilityState != 1) {
            if (batteryState == 2
                    && communicationState == 2
                    && deviceInfoState == 2
                    && capabilityState == 2) {
                view.dismissWaitingDialog();
                view.showSuccess();
            } else if (batteryState == 2
                    && communicationState == 2
                    && deviceInfoState == 3
                    && capabilityState == 2) {
                view.showSuccess();
                view.dismissWaitingDialog();
            } else {
                view.dismissWaitingDialog();
                view.hideLoading();
            }
        }
    }
    private void loadCommunication() {
        communicationState = 1;
        IsapiRepository
                .getCommunicationStatus(deviceSerial)
                .asyncRemote(new AxiomListener<CommunicationResp>(view) {
                               @Override
                               public void onSuccess(CommunicationResp data) {
                                   communicationState = 2;
                                   view.showCommuniStatus(data.CommuniStatus);
                                   checkLoadComplete();
                               }

                               @Override
                               public void onError(BaseException e) {
                                   super.onError(e);
                                   communicationState = 3;
                                   checkLoadComplete();
                               }
                           }
                );
    }

    /**
     * Request codes 1071, 1072 and 1073 tell the activity which screen returned. 1073 is shared by
     * the time-pattern and language screens.
     */
    @Override
    public void onClick(int viewId) {
        switch (viewId) {
            case R.id.device_info_layout:
                // 进入修改设备昵称页面
                Intent intent = new Intent(context, ModifyDeviceNameActivity.class);
                // 设备信息
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                ((Activity) context).startActivityForResult(intent, 1071);
                break;

            case R.id.timeZoneLly:
                // Without parsed time-zone data there is nothing to preselect, so the tap is
                // ignored.
                if (timeZone == null) {
                    break;
                }
                intent = new Intent(context, ChooseTimeZoneActivity.class);
                intent.putExtra("tzcoce", timeZone.getTzCode());
                ((Activity) context).startActivityForResult(intent, 1072);
                break;
            case R.id.daylightSavingBtn:
                // Toggles between 1 and 0. Any other stored value becomes 1. The change is saved
                // at once, and the field is reverted if the save fails.
                timeZoneType = (timeZoneType == 1 ? 0 : 1);
                saveTimeZone();
                break;
            case R.id.deviceTimePatternLly:
                intent = new Intent(context, ChooseTimeActivity.class);
                intent.putExtra("current_select_index", deviceInfo.timePattern);
                ((Activity) context).startActivityForResult(intent, 1073);
                break;
            case R.id.gl_version:
                // 进入固件升级
                intent = new Intent(context, UpgradeOneDeviceActivity.class);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
                intent.putExtra("com.videogoEXTRA_SHOW_UPGRADE_VERSION", false);
                intent.putExtra("deviceInfo", true);
                context.startActivity(intent);
                break;
            case R.id.ly_delete:
                view.onDelete();
                break;
            case R.id.ly_card:
                intent = new Intent(context, CardManagementActivity.class);
                context.startActivity(intent);
                break;
            case R.id.ly_language:
                // Device types 0, 1 and 14 open the language list only when the upgrade poller has
                // switch-language info for this serial; otherwise onCancel is called. Every other
                // type opens the list unconditionally.
                int deviceType = deviceInfo.getDeviceType();
                SwitchLanguageInfo switchLanguageInfo = DeviceUpgradePoller.INSTANCE.getSwitchLanguageInfo(deviceSerial, context);

                if (deviceType == 0
                        || deviceType == 1
                        || deviceType == 14) {
                    if (switchLanguageInfo != null) {

                        intent = new Intent(context,
                                LanguageListActivity.class);
                        ((Activity) context).startActivityForResult(intent, 1073);
                    } else {
                        view.onCancel();
                    }
                } else {
                    intent = new Intent(context,
                            LanguageListActivity.class);
                    ((Activity) context).startActivityForResult(intent, 1073);
                }
                break;
            // Reloads only device information. Its callbacks set deviceInfoState and rerun
            // checkLoadComplete against the other states left from the last load.
            case R.id.tv_language_retry:
                view.onRefresh();
                loadDeviceInfo();
                break;
            case R.id.ly_ap_config_content:
                view.onConfirm();
                break;
            case R.id.tv_loading_fail:
                // Repeats the full load, which again does nothing when the device is offline.
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Sends time zone, daylight flag and time pattern together in one call, using deviceInfo's
     * stored pattern when none has been chosen. deviceInfo is updated only after the call returns,
     * and on error timeZoneType is reset from it.
     */
    final void saveTimeZone() {
        view.showWaitingDialog();
        final Callable callable = new Callable() {
            @Override
            public Object call() throws Exception {
                // Runs through subscribeAsync, so any exception thrown here reaches onError below
                // instead of the caller.
                ApiRequestSender.getInstance().setTimeZone(deviceSerial
                        , timeZone.getTzCode()
                        , timeZone.getTzValue()
                        , timeZoneType
                        , (timePattern == null ? deviceInfo.timePattern : timePattern.getPatternInt()));
                return true;
            }
        };

        this.subscribeAsync(Observable.fromCallable(callable), new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                // The callable only ever returns true, so this branch runs whenever the view is
                // still attached.
                if (result && view != null) {
                    deviceInfo.daylightSaving = timeZoneType;
                    deviceInfo.timeZoneCode = String.valueOf(timeZone.getTzCode());
                    if (timePattern != null) {
                        deviceInfo.timePattern = timePattern.getPatternInt();
                    }

                    view.showTimeZone(timeZone, timeZoneType);
                }
            }

            @Override
            public void onCompleted() {
                view.dismissWaitingDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Restores the last saved flag so the edited value does not drift from the device
                // after a failed save.
                timeZoneType = deviceInfo.daylightSaving;
                view.dismissWaitingDialog();
                // Only a VideoGoNetSDKException carries an error code for the view; any other
                // failure just closes the dialog.
                if (e != null && e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException exp = (VideoGoNetSDKException) e;
                    view.showStatusCode(exp.getErrorCode());
                }
            }
        });
    }

    /**
     * A cached capability answers at once with state 2 and no request. Otherwise the capability is
     * fetched and cached under the same serial.
     */
    private void loadConfigCapability() {
        ConfigCapResp configCapResp = CapabilityCache.getInstance().getConfigCap(deviceSerial);
        if (configCapResp != null) {
            capabilityState = 2;
            // Both paths call onReset only when cards are supported, so the view reacts the same
            // whether the capability came from the cache or the network.
            if (configCapResp.isSptCard) {
                view.onReset();
            }

            return;
        }

        // Set to 1 only on the network path, so the cached path never holds back
        // checkLoadComplete.
        capabilityState = 1;

        IsapiRepository
                .getHostConfigCap(deviceSerial)
                .asyncRemote(new AxiomListener<HostConfigCapResp>(view) {
                    @Override
                    public void onSuccess(HostConfigCapResp data) {
                        capabilityState = 2;
                        CapabilityCache.getInstance().putConfigCap(deviceSerial, data.HostConfigCap);
                        if (data.HostConfigCap.isSptCard) {
                            view.onReset();
                        }
                        checkLoadComplete();
                    }

                    @Override
                    public void onError(BaseException e) {
                        super.onError(e);
                        capabilityState = 3;
                        checkLoadComplete();
                    }
                });
    }

    private void loadDeviceInfo() {
        deviceInfoState = 1;

        IsapiRepository
                .getDeviceInfo(deviceSerial)
                .asyncRemote(new AxiomListener<DeviceInfo>(view) {
                    @Override
                    public void onSuccess(DeviceInfo data) {
                        deviceInfoState = 2;

                        remoteDeviceInfo = data;
                        // Shared with other code through AxiomHubDataManager, keyed by serial.
                        AxiomHubDataManager.getInstance().putDeviceInfo(deviceSerial, remoteDeviceInfo);

                        // Shows the language the hub reports, capitalised through LanguageItem.
                        view.showMessage(new LanguageItem(data.languageType.value, false).capitalizedName);

                        checkLoadComplete();
                    }

                    @Override
                    public void onError(BaseException e) {
                        super.onError(e);
                        deviceInfoState = 3;
                        // The failure is reported to the view here, separately from the overall
                        // outcome, which can still be success if the other three succeeded.
                        view.showFailure();
                        checkLoadComplete();
                    }
                });
    }
}
