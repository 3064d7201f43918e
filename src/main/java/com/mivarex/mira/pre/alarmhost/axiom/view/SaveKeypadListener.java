/*
 * Last step of adding a keypad: success dismisses the waiting dialog and sets the view's
 * wireless-enabled flag to false, where the zone path sets true. Either error callback lets the
 * base listener handle the error, then dismisses the dialog.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.exception.BaseException;

import unnamed.AxiomListener;

final class SaveKeypadListener extends AxiomListener {
    final AddWirelessDevicePresenter presenter;

    SaveKeypadListener(AddWirelessDevicePresenter presenter, BaseAxiomContract.BaseAxiomView baseAxiomView) {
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
