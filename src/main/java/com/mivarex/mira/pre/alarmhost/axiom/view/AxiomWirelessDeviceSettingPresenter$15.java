/*
 * Handles the siren capability request and coordinates with the siren item request through two
 * shared load states. The capability is always stored and cached. The siren section is shown from
 * here only once sirenItemLoadState is 2. On failure, state 3 is recorded and the same check
 * applies before the error code goes to ErrorHandler.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp;

import unnamed.AxiomListener;
import unnamed.CapabilityCache;

final class AxiomWirelessDeviceSettingPresenter$15 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$15(AxiomWirelessDeviceSettingPresenter presenter,
                                           BaseAxiomContract.BaseAxiomView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        SirenCapabilityResp resp = (SirenCapabilityResp) o;
        presenter.sirenLoadState = 2;
        presenter.sirenCap = resp.SirenCap;
        CapabilityCache.getInstance().putSirenCap(presenter.deviceSessionKey, resp
                .SirenCap);
        // Example: if the item request finished first and set sirenItemLoadState to 2, this call
        // shows the siren with the fresh capability. If the item is still pending, the item
        // listener does the showing when it arrives.
        if(presenter.sirenItemLoadState == 2) {
            presenter.view.showSiren(presenter.device, presenter.siren, presenter.sirenCap);
        }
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
        presenter.sirenLoadState = 3;
        if(presenter.sirenItemLoadState == 2) {
            presenter.view.showSiren(presenter.device, presenter.siren, presenter.sirenCap);
        }

        ErrorHandler.handleErrorCode(e.getErrorCode(), presenter.context);
    }
}
