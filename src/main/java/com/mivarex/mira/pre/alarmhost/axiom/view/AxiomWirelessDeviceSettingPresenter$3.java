/*
 * Completes the removal of a card. On success it closes the waiting dialog, removes the card with
 * device.id from the hub data manager and then calls onDeleteFinished(false). Failures get the
 * base listener's handling and close the dialog.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.exception.BaseException;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;

final class AxiomWirelessDeviceSettingPresenter$3 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$3(AxiomWirelessDeviceSettingPresenter presenter,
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
        // Here the hub cache is updated before the view callback, which is the reverse of the
        // order in the remote control listener.
        AxiomHubDataManager.getInstance().removeCard(presenter.device.id);
        presenter.view.onDeleteFinished(false);
    }
}
