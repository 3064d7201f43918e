/*
 * Last step of adding a repeater: success closes the waiting dialog and sets the view's
 * wireless-enabled flag to false, the opposite of the zone path's true. On either error callback
 * the base listener handles the error, then the dialog closes.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.exception.BaseException;

import unnamed.AxiomListener;

final class SaveRepeaterListener extends AxiomListener {
    final AddWirelessDevicePresenter presenter;

    SaveRepeaterListener(AddWirelessDevicePresenter presenter, BaseAxiomContract.BaseAxiomView baseAxiomView) {
        super(baseAxiomView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        presenter.view.dismissWaitingDialog();
        presenter.view.setWirelessEnabled(false);
    }

    @Override
    public void onError(BaseException e) {
        handleException(e);
    }

    @Override
    public void handleError(Throwable e) {
        handleException((BaseException) e);
    }

    private void handleException(BaseException e) {
        super.handleError(e);
        presenter.view.dismissWaitingDialog();
    }
}
