/*
 * Handles the list of repeaters already on the hub. It unwraps each config entry, finds a free
 * repeater id against the repeater capability, and saves a related repeater with the presenter's
 * detector sequence and optional linkage address through a listener that closes the flow. When no
 * id is free, it dismisses the dialog and shows a count-limit toast instead.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigRepeaterInfo;
import com.videogo.pre.http.bean.isapi.RepeaterInfo;
import com.videogo.pre.http.bean.isapi.RepeaterResp;

import java.util.ArrayList;
import java.util.List;

import unnamed.AxiomListener;
import unnamed.IdSlotFinder;
import unnamed.IsapiRepository;

final class RepeaterListListener extends AxiomListener {
    final AddWirelessDevicePresenter presenter;

    RepeaterListListener(AddWirelessDevicePresenter presenter, BaseAxiomContract.BaseAxiomView baseAxiomView) {
        super(baseAxiomView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        RepeaterResp repeaterResp = (RepeaterResp) result;
        List<RepeaterInfo> repeaterInfoList = new ArrayList<>();
        // With a null response list the finder sees no existing repeaters.
        if (repeaterResp.list != null) {
            for (ConfigRepeaterInfo configRepeaterInfo : repeaterResp.list) {
                repeaterInfoList.add(configRepeaterInfo.Repeater);
            }
        }
        presenter.repeaterId = IdSlotFinder.INSTANCE.findFreeRepeaterId(repeaterInfoList, presenter.repeaterCap);
        // Any negative id is treated as all repeater slots in use.
        if (presenter.repeaterId < 0) {
            presenter.view.dismissWaitingDialog();
            presenter.view.showToast(R.string.wireless_device_count_limit);
            return;
        }
        ConfigRepeaterInfo config = new ConfigRepeaterInfo();
        config.Repeater = new RepeaterInfo();
        config.Repeater.seq = presenter.detectorSeq;
        config.Repeater.related = true;
        config.Repeater.id = presenter.repeaterId;
        // -1 marks no linkage address, so the field stays unset on the new repeater.
        if (presenter.linkageAddress != -1) {
            config.Repeater.linkageAddress = presenter.linkageAddress;
        }
        IsapiRepository.setRepeaterConfig(presenter.deviceSerial, presenter.repeaterId, config).asyncRemote(new SaveRepeaterListener(presenter, presenter.view));
    }

    @Override
    public void handleError(Throwable e) {
        handleException((BaseException) e);
    }

    @Override
    public void onError(BaseException e) {
        handleException(e);
    }

    /**
     * The base listener reports the error first, then the waiting dialog is dismissed.
     */
    private void handleException(BaseException e) {
        super.handleError(e);
        presenter.view.dismissWaitingDialog();
    }
}
