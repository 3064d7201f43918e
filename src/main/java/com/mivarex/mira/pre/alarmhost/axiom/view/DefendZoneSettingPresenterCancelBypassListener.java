/*
 * Handles the hub's reply to a request that ends the zone's bypass: success clears the presenter's
 * bypassed flag and shows the zone as not bypassed, while an error closes the waiting dialog.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.exception.BaseException;

import unnamed.AxiomListener;

final class DefendZoneSettingPresenterCancelBypassListener extends AxiomListener {
    final DefendZoneSettingPresenter presenter;

    DefendZoneSettingPresenterCancelBypassListener(DefendZoneSettingPresenter presenter, BaseAxiomContract.BaseAxiomView view) {
        super(view);
        this.presenter = presenter;
    }

    protected void handleError(BaseException e) {
        super.handleError(e);
        this.presenter.view.dismissWaitingDialog();
    }

    public void onSuccess(Object result) {
        this.presenter.view.dismissWaitingDialog();
        // Clearing bypassed makes the next bypass click in onClick start a bypass again.
        this.presenter.bypassed = false;
        this.presenter.view.setZoneBypass(false);
        this.presenter.view.onDeleteResult(true);
    }
}
