/*
 * Drives the settings screen for one wireless device attached to an alarm hub. It holds the
 * device, the capability records and the load-state flags that the companion listener classes fill
 * in, and turns user actions into requests through IsapiRepository. Permission flags read from
 * AxiomHubDataManager at construction gate every click. A rename click opens ModifyNameActivity
 * only once the matching capability with name limits has arrived. The update methods send a
 * repeater, output module or siren configuration, and switchOutput sends an open or close command
 * whose result is mirrored into both outputItems and the hub's output cache.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.CardCapInfo;
import com.videogo.pre.http.bean.isapi.ConfigOutputModuleInfo;
import com.videogo.pre.http.bean.isapi.ConfigRepeaterInfo;
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo;
import com.videogo.pre.http.bean.isapi.ControlOutputReq;
import com.videogo.pre.http.bean.isapi.OutputCapInfo;
import com.videogo.pre.http.bean.isapi.OutputCtrlReq;
import com.videogo.pre.http.bean.isapi.OutputInfo;
import com.videogo.pre.http.bean.isapi.OutputModuleCapResp;
import com.videogo.pre.http.bean.isapi.OutputModuleInfo;
import com.videogo.pre.http.bean.isapi.OutputResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapInfo;
import com.videogo.pre.http.bean.isapi.RepeaterCapResp;
import com.videogo.pre.http.bean.isapi.RepeaterInfo;
import com.videogo.pre.http.bean.isapi.SirenCapResp;
import com.videogo.pre.http.bean.isapi.SirenInfo;
import com.videogo.pre.http.bean.isapi.constant.OutputCtrl;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;
import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;
import unnamed.IsapiRepository;

@Deprecated
public class AxiomWirelessDeviceSettingPresenter extends BasePresenter implements
        AxiomWirelessDeviceSettingContract.Presenter {
    WirelessDeviceInfo device;
    AxiomWirelessDeviceSettingContract.AxiomWirelessDeviceSettingView view;
    /**
     * This is initialised from the hub data manager's deviceSerial when the presenter is created,
     * before the constructor body runs. Every request and CapabilityCache entry made by this
     * presenter uses this value, so a later change in the manager is not picked up.
     */
    String deviceSessionKey = AxiomHubDataManager.getInstance().deviceSerial;

    /**
     * Capability records filled in by the capability listeners. Each stays null until its request
     * succeeds, and onClick and the view's show methods read them as they are.
     */
    RemoteCtrlCapInfo remoteCtrlCap;
    CardCapInfo cardCap;
    SirenCapResp sirenCap;
    RepeaterCapResp repeaterCap;
    OutputCapInfo outputCap;
    OutputModuleCapResp outputModuleCap;

    // load states: 2 = loaded, 3 = failed
    int sirenLoadState;
    /**
     * Siren display depends on both sirenLoadState for the capability and sirenItemLoadState for
     * the siren's own settings. Each siren listener checks the other state before showing.
     */
    int sirenItemLoadState;
    int repeaterLoadState;
    int cardLoadState;
    int remoteCtrlLoadState;

    /**
     * Set by the siren list listener to the entry whose id matches device.id; null means none has
     * been found yet.
     */
    SirenInfo siren;
    //操作siren音量和名称
    int sirenSettingType;
    /**
     * These are pending values, read only after an update succeeds, so they must be set before an
     * update method is called. sirenSettingType 1 means a name change and 2 means a volume change.
     */
    int sirenVolume;
    String deviceName;
    /**
     * outputs holds the raw output configurations gathered by the output listeners. outputItems
     * holds the display items built from them in onComplete, which switchOutput updates.
     */
    List<OutputInfo> outputs = new ArrayList<>();
    List<OutputItemInfo> outputItems = new ArrayList<>();
    Context context;
    private boolean readOnly;
    private boolean authorized;
    boolean nameEditable;
    /**
     * A shared failure flag for output loading. Any output listener that fails sets it and every
     * onComplete checks it; nothing shown here resets it.
     */
    boolean outputLoadFailed;

    public AxiomWirelessDeviceSettingPresenter(AxiomWirelessDeviceSettingContract.AxiomWirelessDeviceSettingView view, Context context, WirelessDeviceInfo device) {
        super(view);
        this.view = view;
        this.device = device;
        this.context = context;
        // Permissions are read once, so a later change in AxiomHubDataManager does not reach this
        // presenter.
        readOnly = AxiomHubDataManager.getInstance().permissionLimited;
        authorized = AxiomHubDataManager.getInstance().hasPermission;
        nameEditable = AxiomHubDataManager.getInstance().canManage;
    }

    @Override
    public void onClick(int viewId) {
        // A click is refused only when readOnly is true and authorized is false; readOnly alone
        // does not block it.
        if (readOnly && !authorized) {
            view.showToast(R.string.no_permission);
            return;
        }
        if (viewId == R.id.delete_btn) {
            // Delete only shows the loading state here; this method sends no delete request.
            view.showLoading();
        } else if (viewId == R.id.ly_device_name) {
            // Rename needs the capability of the device's own type, with its name limits. Until
            // that capability has loaded, the click does nothing for that type, and device types
            // not listed are ignored.
            switch (device.type) {
                case CARD:
                    if (cardCap != null && cardCap.name != null) {
                        // RANGE_MIN and RANGE_MAX carry the capability's name limits and are
                        // passed together with the current device name. The result comes back
                        // under request code 1011.
                        Intent intent = new Intent(context, ModifyNameActivity.class);
                        intent.putExtra("com.videogoEXTRA_RANGE_MIN",
                                cardCap.name.min);
                        intent.putExtra("com.videogoEXTRA_RANGE_MAX",
                                cardCap.name.max);
                        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME",
                                device.name);
                        // Only the card branch adds the device type extra, with the value 1.
                        intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 1);
                        ((Activity) context).startActivityForResult(intent,
                                1011);
                    }
                    break;
                case SIREN:
                    if (sirenCap != null && sirenCap.name != null) {
                        Intent intent = new Intent(context, ModifyNameActivity.class);
                        intent.putExtra("com.videogoEXTRA_RANGE_MIN",
                                sirenCap.name.min);
                        intent.putExtra("com.videogoEXTRA_RANGE_MAX",
                                sirenCap.name.max);
                        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME",
                                device.name);
                        ((Activity) context).startActivityForResult(intent,
                                1011);
                    }
                    break;
                case REPEATER:
                    if (repeaterCap != null && repeaterCap.name != null) {
                        Intent intent = new Intent(context, ModifyNameActivity.class);
                        // The extras are put in a different order here, which does not matter to
                        // the Intent.
                        intent.putExtra("com.videogoEXTRA_RANGE_MAX",
                                repeaterCap.name.max);
                        intent.putExtra("com.videogoEXTRA_RANGE_MIN",
                                repeaterCap.name.min);
                        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME",
                                device.name);
                        ((Activity) context).startActivityForResult(intent,
                                1011);
                    }
                    break;
                case REMOTE_CTRL:
                    if (remoteCtrlCap != null && remoteCtrlCap.name != null) {
                        Intent intent = new Intent(context, ModifyNameActivity.class);
                        intent.putExtra("com.videogoEXTRA_RANGE_MIN",
                                remoteCtrlCap.name.min);
                        intent.putExtra("com.videogoEXTRA_RANGE_MAX",
                                remoteCtrlCap.name.max);
                        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME",
                                device.name);
                        ((Activity) context).startActivityForResult(intent,
                                1011);
                    }
                    break;
            }
        }
    }

    /**
     * Sends the repeater configuration for device.id. When enable is true it sends related, seq
     * and the pending deviceName; when false it sends only the id with related false.
     */
    final void updateRepeater(boolean enable) {
        ConfigRepeaterInfo configRepeaterInfo = new ConfigRepeaterInfo();
        configRepeaterInfo.Repeater = new RepeaterInfo();
        configRepeaterInfo.Repeater.id = device.id;
        if (enable) {
            configRepeaterInfo.Repeater.related = true;
            configRepeaterInfo.Repeater.seq = device.seq;
            configRepeaterInfo.Repeater.name = deviceName;
        } else {
            configRepeaterInfo.Repeater.related = false;
        }
        view.showWaitingDialog();
        IsapiRepository.setRepeaterConfig(deviceSessionKey, device.id, configRepeaterInfo)
                .asyncRemote(new AxiomListener(view) {
                    @Override
                    public void onSuccess(Object resp) {
                        view.dismissWaitingDialog();
                        // enable is the captured method parameter. The sirenSettingType switch
                        // decides whether success applies a name or a volume, even for a repeater,
                        // and values other than 1 or 2 only close the dialog.
                        if (enable) {
                            switch (sirenSettingType) {
                                case 1:
                                    device.name = deviceName;
                                    view.setDeviceName(deviceName);
                                    view.onDeleteFinished(true);
                                    break;
                                case 2:
                                    view.setVolume(sirenVolume);
                                    view.onDeleteFinished(true);
                                    break;
                            }
                        } else {
                            // Disabling calls onDeleteFinished(false), the same call the remote
                            // control and card deletion listeners make.
                            view.onDeleteFinished(false);
                        }
                    }

                    @Override
                    public final void handleError(Throwable t) {
                        handleError((BaseException) t);
                    }

                    @Override
                    public final void onError(BaseException o) {
                        handleError(o);
                    }

                    private void handleError(BaseException be) {
                        super.handleError(be);
                        view.dismissWaitingDialog();
                    }
                });
    }

    /**
     * Sends the output module configuration for device.id, with the same enable and disable
     * payloads and success handling as updateRepeater.
     */
    final void updateOutputModule(boolean enable) {
        ConfigOutputModuleInfo userInfo = new ConfigOutputModuleInfo();
        userInfo.OutputModule = new OutputModuleInfo();
        userInfo.OutputModule.id = device.id;
        if (enable) {
            userInfo.OutputModule.related = true;
            userInfo.OutputModule.seq = device.seq;
            userInfo.OutputModule.name = deviceName;
        } else {
            userInfo.OutputModule.related = false;
        }
        view.showWaitingDialog();
        IsapiRepository.setOutputModuleConfig(deviceSessionKey, device.id, userInfo)
                .asyncRemote(new AxiomListener(view) {
                    @Override
                    public void onSuccess(Object resp) {
                        view.dismissWaitingDialog();
                        if (enable) {
                            switch (sirenSettingType) {
                                case 1:
                                    device.name = deviceName;
                                    view.setDeviceName(deviceName);
                                    view.onDeleteFinished(true);
                                    break;
                                case 2:
                                    view.setVolume(sirenVolume);
                                    view.onDeleteFinished(true);
                                    break;
                            }
                        } else {
                            view.onDeleteFinished(false);
                        }
                    }

                    @Override
                    public final void handleError(Throwable t) {
                        handleError((BaseException) t);
                    }

                    @Override
                    public final void onError(BaseException o) {
                        handleError(o);
                    }

                    private void handleError(BaseException be) {
                        super.handleError(be);
                        view.dismissWaitingDialog();
                    }
                });
    }

    /**
     * Unlike the other updates, the enabled payload carries either the name or the volume, not
     * both. sirenSettingType 1 sends deviceName and any other value sends sirenVolume; for
     * example, type 2 with volume 5 sends volume 5 and sets no name.
     */
    final void updateSiren(boolean enable) {
        ConfigSirenItemInfo configSirenItemInfo = new ConfigSirenItemInfo();
        configSirenItemInfo.Siren = new SirenInfo();
        configSirenItemInfo.Siren.id = device.id;
        if (enable) {
            if (sirenSettingType == 1) {
                configSirenItemInfo.Siren.name = deviceName;
            } else {
                configSirenItemInfo.Siren.volume = sirenVolume;
            }
            configSirenItemInfo.Siren.related = true;
            configSirenItemInfo.Siren.seq = device.seq;
        } else {
            configSirenItemInfo.Siren.related = false;
        }
        view.showWaitingDialog();
        IsapiRepository.setSirenItem(deviceSessionKey, device.id, configSirenItemInfo)
                .asyncRemote(new AxiomListener(view) {
                    @Override
                    public void onSuccess(Object resp) {
                        view.dismissWaitingDialog();
                        if (enable) {
                            switch (sirenSettingType) {
                                case 1:
                                    device.name = deviceName;
                                    view.setDeviceName(deviceName);
                                    view.onDeleteFinished(true);
                                    break;
                                case 2:
                                    view.setVolume(sirenVolume);
                                    view.onDeleteFinished(true);
                                    break;
                            }
                        } else {
                            view.onDeleteFinished(false);
                        }
                    }

                    @Override
                    public final void handleError(Throwable t) {
                        handleError((BaseException) t);
                    }

                    @Override
                    public final void onError(BaseException o) {
                        handleError(o);
                    }

                    private void handleError(BaseException be) {
                        super.handleError(be);
                        // The siren error path also calls hideLoading, which the other update
                        // listeners do not call.
                        view.hideLoading();
                        view.dismissWaitingDialog();
                    }
                });
    }

    /**
     * Sends an open or close command for the output id. On success it mirrors the new status into
     * both the displayed item and the hub cache, then redraws the output list.
     */
    public final void switchOutput(int id, final boolean turnOn) {
        ControlOutputReq req = new ControlOutputReq();
        req.OutputsCtrl = new OutputCtrlReq();
        // turnOn true maps to OutputCtrl.OPEN and false to CLOSE; the request carries the enum's
        // value.
        OutputCtrl sch = turnOn ? OutputCtrl.OPEN : OutputCtrl.CLOSE;
        req.OutputsCtrl.sch = sch.getValue();
        view.showWaitingDialog();
        IsapiRepository.controlOutput(deviceSessionKey, id, req)
                .asyncRemote(new AxiomListener(view) {
                    @Override
                    public void onSuccess(Object resp) {
                        view.dismissWaitingDialog();
                        for (OutputItemInfo item : outputItems) {
                            // Only the first item with this id is updated. If none matches, the
                            // list is unchanged, but the hub cache below is still updated when it
                            // holds the output.
                            if (item.info.id == id) {
                                item.status = turnOn ? OutputStatus.on : OutputStatus.off;
                                break;
                            }
                        }
                        OutputResp outputResp = AxiomHubDataManager.getInstance()
                                .getOutput(id);
                        // A null entry means the hub cache has no record of this output, so
                        // nothing is written there.
                        if (outputResp != null) {
                            outputResp.status = turnOn ? OutputStatus.on : OutputStatus.off;
                        }
                        view.showOutputModules(device, outputItems);
                    }

                    @Override
                    public final void handleError(Throwable t) {
                        handleError((BaseException) t);
                    }

                    @Override
                    public final void onError(BaseException o) {
                        handleError(o);
                    }

                    private void handleError(BaseException be) {
                        super.handleError(be);
                        // On failure, neither outputItems nor the hub cache is changed.
                        view.dismissWaitingDialog();
                    }
                });
    }
}
