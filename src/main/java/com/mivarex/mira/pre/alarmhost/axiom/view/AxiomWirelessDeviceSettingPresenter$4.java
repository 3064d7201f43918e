/*
 * Applies a successful siren-related setting change to the screen, choosing the pending change by
 * sirenSettingType. Type 1 copies deviceName into the device and the view; type 2 pushes
 * sirenVolume to the view. Both types then call onDeleteFinished(true), while any other value only
 * closes the dialog. Errors receive the base handling and close the dialog.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.exception.BaseException;

import unnamed.AxiomListener;

final class AxiomWirelessDeviceSettingPresenter$4 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$4(AxiomWirelessDeviceSettingPresenter presenter,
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
                // device.name is updated only after the request succeeds, so a failed rename
                // leaves the old name in place.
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
