/*
 * Handles the remote control capability request. Success sets remoteCtrlLoadState to 2, keeps the
 * capability on the presenter, caches it under deviceSessionKey and shows the remote control
 * section. Failure sets the state to 3, shows the section with the previously held remoteCtrlCap
 * (which may be null) and hands the error code to ErrorHandler. The waiting dialog is closed first
 * on both paths.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapResp;

import unnamed.AxiomListener;
import unnamed.CapabilityCache;

final class AxiomWirelessDeviceSettingPresenter$17 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$17(AxiomWirelessDeviceSettingPresenter presenter,
                                           BaseAxiomContract.BaseAxiomView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        RemoteCtrlCapResp resp = (RemoteCtrlCapResp) o;
        presenter.view.dismissWaitingDialog();
        presenter.remoteCtrlLoadState = 2;
        // onClick reads this field to decide whether the rename screen can open. Until it is set,
        // a rename click on a remote control does nothing.
        presenter.remoteCtrlCap = resp.RemoteCtrlCap;
        CapabilityCache.getInstance().putRemoteCtrlCap(presenter.deviceSessionKey, resp
                .RemoteCtrlCap);
        presenter.view.showRemoteCtrl(presenter.device, presenter.remoteCtrlCap);
    }

    @Override
    public final void handleError(Throwable t) {
        this.handleError(((BaseException) t));
    }

    @Override
    public final void onError(BaseException error) {
        this.handleError(error);
    }

    private void handleError(BaseException e) {
        presenter.view.dismissWaitingDialog();
        presenter.remoteCtrlLoadState = 3;
        presenter.view.showRemoteCtrl(presenter.device, presenter.remoteCtrlCap);
        ErrorHandler.handleErrorCode(e.getErrorCode(), presenter.context);
    }
}
