/*
 * Drives the hub's main screen. It fetches the device's subsystem list, battery level and
 * communication status from IsapiRepository and passes each result to the view. It also routes
 * button clicks to reloads, device lists, settings or the add-device flow. Subsystem statuses are
 * kept in a list that selectSubSystem later reads to set the shared hostId. Adding a device goes
 * through ensureCapabilities, which requests every capability missing from CapabilityCache; if
 * none is missing, the add screen opens at once. Failures are shown by the view and also handed to
 * ErrorHandler.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.content.Context;
import android.content.Intent;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.mivarex.mira.qrcode.activity.QrCodeCaptureActivity;
import com.videogo.app.BasePresenter;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.BatteryStatusResp;
import com.videogo.pre.http.bean.isapi.CommunicationResp;
import com.videogo.pre.http.bean.isapi.OutputCapResp;
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapResp;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;
import com.videogo.pre.http.bean.isapi.SubSysResp;
import com.videogo.pre.http.bean.isapi.SubSysStatusResp;
import com.videogo.pre.http.bean.isapi.SubSystemResp;
import com.videogo.pre.http.bean.isapi.ZoneCapResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AddCardEvent;
import unnamed.AxiomListener;
import unnamed.AxiomHubDataManager;
import unnamed.CapabilityCache;
import unnamed.IsapiRepository;

/**
 * Presenter for the AXIOM hub main screen.
 * Coordinates between the view and data layer.
 */
@Deprecated
public class AxiomHubMainPresenter extends BasePresenter implements AxiomHubMainContract.Presenter {
    Context context;
    private AxiomHubMainContract.AxiomHubMainView view;
    private String deviceId;
    /**
     * Both permission flags are copied from the AxiomHubDataManager singleton once, in the
     * constructor, so later changes there are not seen by this presenter.
     */
    private boolean restricted;
    private boolean permitted;
    /**
     * Filled by loadSubSystems in response order and read by selectSubSystem, so list indices
     * match the order the device returned.
     */
    List<SubSysStatusResp> subSysStatuses = new ArrayList<>();
    /**
     * Set true by any capability loader that had to go to the network, and reset to false in
     * launchAddDevice; ensureCapabilities reads it right after calling the loaders.
     */
    private boolean capLoading;

    public AxiomHubMainPresenter(Context context, AxiomHubMainContract.AxiomHubMainView view, String deviceId) {
        super(view);
        this.context = context;
        this.view = view;
        this.deviceId = deviceId;
        restricted = AxiomHubDataManager.getInstance().permissionLimited;
        permitted = AxiomHubDataManager.getInstance().hasPermission;
    }

    /**
     * Shows loading, fetches the subsystem list asynchronously, and unwraps each SubSysResp into
     * its SubSys status before handing the whole list to the view.
     */
    public final void loadSubSystems(boolean postEvent) {
        view.showLoading();
        IsapiRepository.getSubSystem(deviceId).asyncRemote(new AxiomListener(view) {
            @Override
            public final void onSuccess(Object response) {
                SubSystemResp result = (SubSystemResp) response;
                // Cleared before refilling so a repeat load replaces old entries instead of
                // appending; a null or empty SubSysList leaves an empty list, which is still
                // passed to the view.
                subSysStatuses.clear();
                if (result.SubSysList != null && result.SubSysList.size() > 0) {
                    for (SubSysResp tempItem : result.SubSysList) {
                        subSysStatuses.add(tempItem.SubSys);
                    }
                }
                view.hideLoading();
                view.onSubSystemsLoaded(subSysStatuses);
                // The event is posted only after the view has the new list, and only when the
                // caller asked for it, as the refresh button does.
                if (postEvent) EventBus.getDefault().post(new AddCardEvent(4));
            }

            @Override
            public final void onError(BaseException error) { handleException(error); }

            @Override
            public final void handleError(Throwable error) { handleException((BaseException) error); }

            // Both failure callbacks end here, so loading is hidden whichever path reports the
            // error.
            private void handleException(BaseException e) {
                AxiomHubMainContract.AxiomHubMainView view = AxiomHubMainPresenter.this.view;
                AxiomHubMainPresenter.this.view.hideLoading();
                AxiomHubMainPresenter.this.view.showError(e.getErrorCode());
                ErrorHandler.handleErrorCode(e.getErrorCode(), AxiomHubMainPresenter.this.context);
            }
        });
    }

    /**
     * Battery and communication requests run independently; neither waits for the other or for the
     * subsystem load.
     */
    public final void refreshStatus() { loadBattery(); loadCommunication(); }

    @Override public void onClick(int viewId) {
        switch (viewId) {
            case R.id.subsys_row: view.hideBottomBar(); break;
            case R.id.bottom_btn_left:
                // A restricted user without permission gets a toast and the add flow is skipped;
                // when restricted is false the permitted flag is not checked at all.
                if (restricted) {
                    if (!permitted) { view.showToast(R.string.no_permission); return; }
                }
                ensureCapabilities(); break;
            case R.id.bottom_btn_right: view.showWirelessDevices(); break;
            case R.id.bottom_btn_middle: view.showZoneDevices(); break;
            // Refresh reloads subsystems with the event flag set, then starts the battery and
            // communication requests.
            case R.id.btn_refresh: loadSubSystems(true); refreshStatus(); break;
            case R.id.title_right: android.content.Intent deviceSetting = new android.content.Intent(context, com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity.class); deviceSetting.putExtra("key_device_id", deviceId); context.startActivity(deviceSetting); break;
        }
    }

    /**
     * Clearing capLoading here marks the capability wait as over, whether this was reached
     * directly or from a loader's completion.
     */
    private void launchAddDevice() {
        capLoading = false;
        // When the cache says adding is not supported, a screen limited to remote controls opens;
        // otherwise the QR scanner opens, flagged as coming from this flow.
        if (!CapabilityCache.getInstance().supportsAdd(deviceId)) {
            Intent i = new Intent(context, AddCardRemoteCtrlActivity.class);
            i.putExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", true);
            context.startActivity(i);
        } else {
            Intent qr = new Intent(context, QrCodeCaptureActivity.class);
            qr.putExtra("com.videogoEXTRA_FROM_AXIOM", true);
            context.startActivity(qr);
        }
    }

    /**
     * An index at or past the list size does nothing. A valid index stores that subsystem's id as
     * the shared hostId before the view shows its status.
     */
    public final void selectSubSystem(int index) {
        if (subSysStatuses.size() > index) {
            AxiomHubDataManager.getInstance().hostId = subSysStatuses.get(index).id;
            view.onSubSystemStatus(subSysStatuses.get(index));
        }
    }

    public final void ensureCapabilities() {
        // Each missing capability is fetched first; its completion callback opens the add screen.
        loadRepeaterCap();
        loadSirenCap();
        loadOutputModuleCap();
        loadZoneCap();
        loadOutputCap();
        loadRemoteCtrlCap();
        // For example, if only the siren capability is missing from the cache, loadSirenCap sets
        // capLoading, the waiting dialog is shown here, and the siren request's onComplete later
        // dismisses it and opens the add screen.
        if (capLoading) { view.showWaitingDialog(); } else { launchAddDevice(); }
    }

    /**
     * Only the first entry's percent is sent to the view; a null or empty BatteryList changes
     * nothing. Errors go only to ErrorHandler, since no loading indicator was shown.
     */
    private void loadBattery() {
        IsapiRepository.getBatteryStatus(deviceId).asyncRemote(new AxiomListener(view) {
            @Override
            public final void onSuccess(Object response) {
                BatteryStatusResp result = (BatteryStatusResp) response;
                if (result.BatteryList != null && result.BatteryList.size() > 0) {
                    view.updateBattery(result.BatteryList.get(0).Battery.percent);
                }
            }

            @Override
            public final void onError(BaseException error) { handleException(error); }

            @Override
            public final void handleError(Throwable error) { handleException((BaseException) error); }

            private void handleException(BaseException e) {
                AxiomHubMainContract.AxiomHubMainView view = AxiomHubMainPresenter.this.view;
                ErrorHandler.handleErrorCode(e.getErrorCode(), AxiomHubMainPresenter.this.context);
            }
        });
    }

    /**
     * The view receives CommuniStatus as it arrives, with no null check here.
     */
    private void loadCommunication() {
        IsapiRepository.getCommunicationStatus(deviceId).asyncRemote(new AxiomListener(view) {
            @Override
            public final void onSuccess(Object response) {
                CommunicationResp result = (CommunicationResp) response;
                view.updateEthernetStatus(result.CommuniStatus);
            }

            @Override
            public final void onError(BaseException error) { handleException(error); }

            @Override
            public final void handleError(Throwable error) { handleException((BaseException) error); }

            private void handleException(BaseException e) {
                AxiomHubMainContract.AxiomHubMainView view = AxiomHubMainPresenter.this.view;
                ErrorHandler.handleErrorCode(e.getErrorCode(), AxiomHubMainPresenter.this.context);
            }
        });
    }

    /**
     * A cached value returns early without touching capLoading. The other capability loaders below
     * follow the same pattern, each with its own cache slot.
     */
    private void loadRepeaterCap() {
        if (CapabilityCache.getInstance().getRepeaterCap(deviceId) != null) return;
        capLoading = true;
        IsapiRepository.getRepeaterCapability(deviceId).asyncRemote(new AxiomListener(view, true) {
            @Override
            public final void onSuccess(Object response) {
                RepeaterCapabilityResp result = (RepeaterCapabilityResp) response;
                CapabilityCache.getInstance().putRepeaterCap(deviceId, result.RepeaterCap);
            }

            // onComplete dismisses the waiting dialog and then opens the add screen. It does not
            // check whether onSuccess ran, so the add flow continues even if this capability was
            // not stored.
            @Override
            public final void onComplete() {
                view.dismissWaitingDialog();
                launchAddDevice();
            }
        });
    }

    private void loadOutputModuleCap() {
        if (CapabilityCache.getInstance().getOutputModuleCap(deviceId) != null) return;
        capLoading = true;
        IsapiRepository.getOutputModuleCap(deviceId).asyncRemote(new AxiomListener(view, true) {
            @Override
            public final void onSuccess(Object response) {
                OutputModuleCapabilityResp result = (OutputModuleCapabilityResp) response;
                CapabilityCache.getInstance().putOutputModuleCap(deviceId, result.OutputModuleCap);
            }

            @Override
            public final void onComplete() {
                view.dismissWaitingDialog();
                launchAddDevice();
            }
        });
    }

    private void loadSirenCap() {
        if (CapabilityCache.getInstance().getSirenCap(deviceId) != null) return;
        capLoading = true;
        IsapiRepository.getSirenCapability(deviceId).asyncRemote(new AxiomListener(view, true) {
            @Override
            public final void onSuccess(Object response) {
                SirenCapabilityResp result = (SirenCapabilityResp) response;
                CapabilityCache.getInstance().putSirenCap(deviceId, result.SirenCap);
            }

            @Override
            public final void onComplete() {
                view.dismissWaitingDialog();
                launchAddDevice();
            }
        });
    }

    private void loadZoneCap() {
        if (CapabilityCache.getInstance().getZoneCap(deviceId) != null) return;
        capLoading = true;
        IsapiRepository.getZoneCap(deviceId).asyncRemote(new AxiomListener(view, true) {
            @Override
            public final void onSuccess(Object response) {
                ZoneCapResp result = (ZoneCapResp) response;
                // Unlike the other loaders, the whole response object is cached here rather than
                // one field of it.
                CapabilityCache.getInstance().putZoneCap(deviceId, result);
            }

            @Override
            public final void onComplete() {
                view.dismissWaitingDialog();
                launchAddDevice();
            }
        });
    }

    private void loadOutputCap() {
        if (CapabilityCache.getInstance().getOutputCap(deviceId) != null) return;
        capLoading = true;
        IsapiRepository.getOutputCap(deviceId).asyncRemote(new AxiomListener(view, true) {
            @Override
            public final void onSuccess(Object response) {
                OutputCapResp result = (OutputCapResp) response;
                CapabilityCache.getInstance().putOutputCap(deviceId, result.OutputCap);
            }

            @Override
            public final void onComplete() {
                view.dismissWaitingDialog();
                launchAddDevice();
            }
        });
    }

    /**
     * This is the last loader called by ensureCapabilities, so capLoading already reflects every
     * other capability by the time this one runs.
     */
    private void loadRemoteCtrlCap() {
        if (CapabilityCache.getInstance().getRemoteCtrlCap(deviceId) != null) return;
        capLoading = true;
        IsapiRepository.getRemoteCtrlCap(deviceId).asyncRemote(new AxiomListener(view, true) {
            @Override
            public final void onSuccess(Object response) {
                RemoteCtrlCapResp result = (RemoteCtrlCapResp) response;
                CapabilityCache.getInstance().putRemoteCtrlCap(deviceId, result.RemoteCtrlCap);
            }

            @Override
            public final void onComplete() {
                view.dismissWaitingDialog();
                launchAddDevice();
            }
        });
    }
}
