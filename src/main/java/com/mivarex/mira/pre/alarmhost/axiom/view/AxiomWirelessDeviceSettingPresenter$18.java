/*
 * Handles the card capability request. Success stores cardCap, caches it under deviceSessionKey,
 * marks state 2 and shows the card section. Failure marks state 3, shows the section with the
 * previously held cardCap and passes the error code to ErrorHandler.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.CardCapResp;

import unnamed.AxiomListener;
import unnamed.CapabilityCache;

final class AxiomWirelessDeviceSettingPresenter$18 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$18(AxiomWirelessDeviceSettingPresenter presenter,
                                           BaseAxiomContract.BaseAxiomView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        CardCapResp resp = (CardCapResp) o;
        presenter.view.dismissWaitingDialog();
        presenter.cardLoadState = 2;
        // onClick needs this field: it opens the rename screen for a card only when this
        // capability and its name limits are present.
        presenter.cardCap = resp.CardCap;
        CapabilityCache.getInstance().putCardCap(presenter.deviceSessionKey, resp.CardCap);
        presenter.view.showCard(presenter.device, presenter.cardCap);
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
        presenter.cardLoadState = 3;
        presenter.view.dismissWaitingDialog();
        presenter.view.showCard(presenter.device, presenter.cardCap);
        ErrorHandler.handleErrorCode(e.getErrorCode(), presenter.context);
    }
}
