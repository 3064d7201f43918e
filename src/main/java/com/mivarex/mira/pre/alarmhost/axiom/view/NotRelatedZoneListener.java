/*
 * Takes the hub's list of zones not yet tied to a detector and builds a zone config that binds the
 * first such zone to the presenter's detector sequence. It then hands the config to the
 * presenter's configureZone, which saves it. A missing or empty list ends the flow with a toast
 * and dismisses the waiting dialog.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.mivarex.mira.R;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.NotRelatedZoneResp;
import com.videogo.pre.http.bean.isapi.ZoneConfigResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;

final class NotRelatedZoneListener extends AxiomListener {
    final AddWirelessDevicePresenter presenter;

    NotRelatedZoneListener(AddWirelessDevicePresenter presenter, BaseAxiomContract.BaseAxiomView baseAxiomView) {
        super(baseAxiomView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        NotRelatedZoneResp notRelatedZoneResp = (NotRelatedZoneResp) result;
        // A null wrapper, a null id list and an empty list are all treated as having no free zone.
        if (notRelatedZoneResp.NotRelateZones == null || notRelatedZoneResp.NotRelateZones.id == null || notRelatedZoneResp.NotRelateZones.id.size() == 0) {
            presenter.view.showToast(R.string.none_not_related_zone);
            presenter.view.dismissWaitingDialog();
            return;
        }
        // Only the first listed zone is used; for example, ids [5, 7] bind zone 5.
        int zoneId = notRelatedZoneResp.NotRelateZones.id.get(0);
        ZoneItemConfigInfo config = new ZoneItemConfigInfo();
        config.Zone = new ZoneConfigResp();
        config.Zone.relateDetector = true;
        config.Zone.detectorSeq = presenter.detectorSeq;
        config.Zone.id = zoneId;
        // A host id of 0 leaves subSystemNo unset on the new config.
        if (AxiomHubDataManager.getInstance().hostId != 0) {
            config.Zone.subSystemNo = AxiomHubDataManager.getInstance().hostId;
        }
        // -1 means no linkage address was chosen, so the field is not set.
        if(presenter.linkageAddress != -1){
            config.Zone.linkageAddress = presenter.linkageAddress;
        }
        presenter.configureZone(config);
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
