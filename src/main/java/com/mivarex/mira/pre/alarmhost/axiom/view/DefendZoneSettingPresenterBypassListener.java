/*
 * Handles the hub's reply to a request that starts bypassing the zone: on success it marks the
 * presenter as bypassed and updates the view, and on error it closes the waiting dialog.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.exception.BaseException;

import unnamed.AxiomListener;

final class DefendZoneSettingPresenterBypassListener extends AxiomListener {
    final DefendZoneSettingPresenter presenter;

    DefendZoneSettingPresenterBypassListener(DefendZoneSettingPresenter presenter, BaseAxiomContract.BaseAxiomView view) {
        super(view);
        this.presenter = presenter;
    }

    protected void handleError(BaseException e) {
        super.handleError(e);
        this.presenter.view.dismissWaitingDialog();
    }

    public void onSuccess(Object result) {
        // Setting bypassed first makes the next bypass click in onClick send the cancel request.
        this.presenter.bypassed = true;
        this.presenter.view.dismissWaitingDialog();
        this.presenter.view.setZoneBypass(true);
        this.presenter.view.onDeleteResult(true);
    }
}
