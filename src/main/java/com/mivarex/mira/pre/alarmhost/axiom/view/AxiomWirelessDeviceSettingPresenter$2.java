/*
 * Completes the removal of a remote control. On success it closes the waiting dialog, calls
 * onDeleteFinished(false) and drops the remote control with device.id from the hub data manager.
 * On failure it applies the base handling and closes the dialog.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.exception.BaseException;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;

final class AxiomWirelessDeviceSettingPresenter$2 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$2(AxiomWirelessDeviceSettingPresenter presenter,
                                          BaseAxiomContract.BaseAxiomView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    @Override
    public final void handleError(Throwable t) {
        handleError(((BaseException) t));
    }

    @Override
    public final void onError(BaseException o) {
        handleError(o);
    }

    private void handleError(BaseException e) {
        // Base handling runs first and then the dialog is closed; no presenter state changes on
        // failure.
        super.handleError(e);
        presenter.view.dismissWaitingDialog();
    }

    @Override
    public void onSuccess(Object o) {
        presenter.view.dismissWaitingDialog();
        presenter.view.onDeleteFinished(false);
        AxiomHubDataManager.getInstance().removeRemoteCtrl(presenter.device.id);
    }
}
