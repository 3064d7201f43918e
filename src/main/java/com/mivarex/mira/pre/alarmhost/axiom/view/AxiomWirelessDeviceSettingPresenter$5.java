/*
 * Finishes a name or volume change after the request succeeds. It closes the dialog, then uses
 * sirenSettingType to decide what to apply: type 1 sets the pending deviceName on the device and
 * the view, and type 2 sets the pending sirenVolume on the view. Each of these types then calls
 * onDeleteFinished(true). A failure only gets the base handling and closes the dialog.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.exception.BaseException;

import unnamed.AxiomListener;

final class AxiomWirelessDeviceSettingPresenter$5 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$5(AxiomWirelessDeviceSettingPresenter presenter,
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
        super.handleError(e);
        presenter.view.dismissWaitingDialog();
    }

    @Override
    public void onSuccess(Object o) {
        presenter.view.dismissWaitingDialog();
        switch(presenter.sirenSettingType) {
            case 1:
                // deviceName and sirenVolume must already be set on the presenter when the request
                // starts, because they are only read here, after success.
                presenter.device.name = presenter.deviceName;
                presenter.view.setDeviceName(presenter.deviceName);
                presenter.view.onDeleteFinished(true);
                break;
            case 2:
                presenter.view.setVolume(presenter.sirenVolume);
                presenter.view.onDeleteFinished(true);
                break;
        }
    }
}
