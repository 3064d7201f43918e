/*
 * Handles the repeater capability request for the settings screen. On success it records load
 * state 2, keeps and caches the capability, and shows the repeater section. On failure it records
 * state 3 and still shows the section with whatever repeaterCap the presenter held. It then lets
 * ErrorHandler act on the error code. The waiting dialog is dismissed on both paths.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp;

import unnamed.AxiomListener;
import unnamed.CapabilityCache;

final class AxiomWirelessDeviceSettingPresenter$13 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$13(AxiomWirelessDeviceSettingPresenter presenter,
                                           BaseAxiomContract.BaseAxiomView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        RepeaterCapabilityResp resp = (RepeaterCapabilityResp) o;
        presenter.view.dismissWaitingDialog();
        presenter.repeaterLoadState = 2;
        presenter.repeaterCap = resp.RepeaterCap;
        CapabilityCache.getInstance().putRepeaterCap(presenter.deviceSessionKey, resp
                .RepeaterCap);
        presenter.view.showRepeater(presenter.device, presenter.repeaterCap);
    }

    @Override
    public final void handleError(Throwable t) {
        handleError(((BaseException) t));
    }

    @Override
    public final void onError(BaseException error) {
        handleError(error);
    }

    private void handleError(BaseException e) {
        presenter.view.dismissWaitingDialog();
        presenter.repeaterLoadState = 3;
        // The section is shown even on failure, so the view must accept a null repeaterCap when no
        // earlier load succeeded.
        presenter.view.showRepeater(presenter.device, presenter.repeaterCap);
        ErrorHandler.handleErrorCode(e.getErrorCode(), presenter.context);
    }
}
