/*
 * Pairs the view interface the hub activity implements with the presenter interface, and both
 * extend the shared base contracts. The presenter receives clicks as view ids and reports results
 * through the view callbacks.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.pre.http.bean.isapi.CommuniStatusResp;
import com.videogo.pre.http.bean.isapi.SubSysStatusResp;

import java.util.List;

@Deprecated
public class AxiomHubMainContract {
    interface AxiomHubMainView extends BaseAxiomContract.BaseAxiomView {
        void onSubSystemsLoaded(List<SubSysStatusResp> list);

        void onSubSystemStatus(SubSysStatusResp resp);

        void updateBattery(int level);

        void updateEthernetStatus(CommuniStatusResp resp);

        void showLoading();

        void hideLoading();

        void showError(int errorCode);

        void showZoneDevices();

        void showWirelessDevices();

        void hideBottomBar();
    }

    interface Presenter extends BaseAxiomContract.Presenter {
        void onClick(int viewId);
    }
}
