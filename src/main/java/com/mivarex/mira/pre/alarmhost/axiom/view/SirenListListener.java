/*
 * Handles the list of sirens already on the hub. It unwraps each config entry, finds a free siren
 * id against the siren capability, and saves a related siren with the presenter's detector
 * sequence, optional linkage address and a fixed volume. A listener then closes the flow. A
 * negative id ends it with a count-limit toast.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo;
import com.videogo.pre.http.bean.isapi.SirenInfo;
import com.videogo.pre.http.bean.isapi.SirenResp;

import java.util.ArrayList;
import java.util.List;

import unnamed.AxiomListener;
import unnamed.IdSlotFinder;
import unnamed.IsapiRepository;

final class SirenListListener extends AxiomListener {
    final AddWirelessDevicePresenter presenter;

    SirenListListener(AddWirelessDevicePresenter presenter, BaseAxiomContract.BaseAxiomView baseAxiomView) {
        super(baseAxiomView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        SirenResp sirenResp = (SirenResp) result;
        List<SirenInfo> sirenInfoList = new ArrayList<>();
        // A null list means no existing sirens, so the finder gets an empty list.
        if (sirenResp.list != null) {
            for (ConfigSirenItemInfo configSirenItemInfo : sirenResp.list) {
                sirenInfoList.add(configSirenItemInfo.Siren);
            }
        }
        presenter.sirenId = IdSlotFinder.INSTANCE.findFreeSirenId(sirenInfoList, presenter.sirenCap);
        // A negative id means no free siren slot; nothing is saved.
        if (presenter.sirenId < 0) {
            presenter.view.dismissWaitingDialog();
            presenter.view.showToast(R.string.wireless_device_count_limit);
            return;
        }
        ConfigSirenItemInfo config = new ConfigSirenItemInfo();
        config.Siren = new SirenInfo();
        config.Siren.id = presenter.sirenId;
        config.Siren.related = true;
        config.Siren.seq = presenter.detectorSeq;
        // -1 stands for no chosen linkage address, so the field is left unset.
        if (presenter.linkageAddress != -1) {
            config.Siren.linkageAddress = presenter.linkageAddress;
        }
        // Every siren added here gets the same volume value, 2.
        config.Siren.volume = 2;
        IsapiRepository.setSirenItem(presenter.deviceSerial, presenter.sirenId, config).asyncRemote(new SaveSirenListener(presenter, presenter.view));
    }

    @Override
    public void handleError(Throwable e) {
        handleException((BaseException) e);
    }

    @Override
    public void onError(BaseException e) {
        handleException(e);
    }

    private void handleException(BaseException e) {
        super.handleError(e);
        presenter.view.dismissWaitingDialog();
    }
}
