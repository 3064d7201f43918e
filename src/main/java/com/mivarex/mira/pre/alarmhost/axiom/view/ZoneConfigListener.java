/*
 * Refreshes the hub data manager's zone data from the fetched zone config list. It then looks for
 * the first zone that is wireless and not yet related to a detector, binds that zone to the
 * presenter's detector sequence, and saves it through configureZone. If no such zone is found, the
 * flow ends with a toast and the waiting dialog is dismissed.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import android.text.TextUtils;

import com.mivarex.mira.R;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.isapi.GetZoneConfigResp;
import com.videogo.pre.http.bean.isapi.ZoneItemConfigInfo;
import com.videogo.pre.http.bean.isapi.constant.ExtDeviceLinkType;

import unnamed.AxiomHubDataManager;
import unnamed.AxiomListener;

final class ZoneConfigListener extends AxiomListener {
    final AddWirelessDevicePresenter presenter;

    ZoneConfigListener(AddWirelessDevicePresenter presenter, BaseAxiomContract.BaseAxiomView baseAxiomView) {
        super(baseAxiomView);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        GetZoneConfigResp getZoneConfigResp = (GetZoneConfigResp) result;
        // The manager's zone status list is cleared and every returned config is added to the
        // manager; the search below reads the manager's zoneConfigList, not the response list.
        AxiomHubDataManager.getInstance().clearZoneStatusList();
        if (getZoneConfigResp.list != null && getZoneConfigResp.list.size() > 0) {
            for (ZoneItemConfigInfo zoneItemConfigInfo : getZoneConfigResp.list) {
                AxiomHubDataManager.getInstance().addZoneConfig(zoneItemConfigInfo);
            }
        }
        ZoneItemConfigInfo zone = null;
        for (ZoneItemConfigInfo item : AxiomHubDataManager.getInstance().zoneConfigList) {
            // A null relateDetector counts as not related, the same as false.
            if (item.Zone.relateDetector == null || !item.Zone.relateDetector) {
                // Only zones whose attribute matches the wireless link type name are candidates;
                // the first match wins.
                if (TextUtils.equals(item.Zone.zoneAttrib, ExtDeviceLinkType.wireless.name())) {
                    // The edits below are applied to the object returned by copy(), not through
                    // the item reference.
                    zone = item.copy();
                    break;
                }
            }
        }
        if (zone == null) {
            presenter.view.dismissWaitingDialog();
            presenter.view.showToast(R.string.none_not_related_zone);
            return;
        }
        zone.Zone.relateDetector = true;
        zone.Zone.detectorSeq = presenter.detectorSeq;
        // Example: if the first related channel has an empty cameraSeq or a relatedChan of 0, the
        // whole channel list is cleared before saving; a list whose first entry has both set is
        // kept as is.
        if (zone.Zone.RelatedChanList != null && zone.Zone.RelatedChanList.size() > 0 && (TextUtils.isEmpty(zone.Zone.RelatedChanList.get(0).RelatedChan.cameraSeq) || zone.Zone.RelatedChanList.get(0).RelatedChan.relatedChan == 0)) {
            zone.Zone.RelatedChanList.clear();
        }
        // Overrides the zone's existing linkage address only when one was chosen, that is, when it
        // is not -1.
        if (presenter.linkageAddress != -1) {
            zone.Zone.linkageAddress = presenter.linkageAddress;
        }
        presenter.configureZone(zone);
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
