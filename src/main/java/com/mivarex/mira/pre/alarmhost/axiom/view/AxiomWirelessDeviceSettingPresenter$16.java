/*
 * Finds the siren configuration for the current device in a siren list response and shows it.
 * onSuccess scans the list for the entry whose id equals device.id, stores it as the presenter's
 * siren and marks sirenItemLoadState 2. It then toasts a failure if no siren is held, or shows the
 * siren unless sirenLoadState is 1. Errors mark state 3, toast the same failure and pass the code
 * to ErrorHandler.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo;
import com.videogo.pre.http.bean.isapi.SirenResp;

import java.util.Iterator;

import unnamed.AxiomListener;

final class AxiomWirelessDeviceSettingPresenter$16 extends AxiomListener {
    final AxiomWirelessDeviceSettingPresenter presenter;

    AxiomWirelessDeviceSettingPresenter$16(AxiomWirelessDeviceSettingPresenter presenter,
                                           BaseAxiomContract.BaseAxiomView baseView) {
        super(baseView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        SirenResp resp = (SirenResp) o;
        // break search leaves the whole if block once the iterator is exhausted, while the plain
        // break below only ends the loop at a match. Both paths reach the dismiss step.
        search:
        if(resp.list != null) {
            Iterator<ConfigSirenItemInfo> iterator = resp.list.iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    break search;
                }

                ConfigSirenItemInfo item = iterator.next();
                // Only the first entry with a matching id is taken; later entries with the same id
                // are ignored.
                if(item.Siren.id == presenter.device.id) {
                    presenter.siren = item.Siren;
                    presenter.sirenItemLoadState = 2;
                    break;
                }
            }
        }

        presenter.view.dismissWaitingDialog();
        // The check is on presenter.siren, not on whether this response matched, so a siren kept
        // from an earlier load still counts as found.
        if(presenter.siren == null) {
            presenter.view.showToast(R.string.get_siren_fail);
        }
        else {
            presenter.sirenItemLoadState = 2;
            // sirenCap may still be null here if the capability request has not finished. The
            // capability listener shows the siren again once the capability arrives.
            if(presenter.sirenLoadState != 1) {
                presenter.view.showSiren(presenter.device, presenter.siren, presenter
                        .sirenCap);
            }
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
        presenter.sirenItemLoadState = 3;
        presenter.view.dismissWaitingDialog();
        presenter.view.showToast(R.string.get_siren_fail);
        ErrorHandler.handleErrorCode(e.getErrorCode(), presenter.context);
    }
}
