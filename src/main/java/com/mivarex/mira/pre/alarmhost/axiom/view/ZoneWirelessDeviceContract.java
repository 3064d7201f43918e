/*
 * Declares the interfaces for the zone and wireless-device list screen. The view shows wireless
 * devices, zones or an empty state, and the presenter reloads either list given a refreshing flag.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view;

import com.videogo.pre.model.device.alarmhost.axiom.WirelessDeviceInfo;
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo;

import java.util.List;

@Deprecated
public class ZoneWirelessDeviceContract {

    interface ZoneWirelessDeviceView extends BaseAxiomContract.BaseAxiomView {

        /**
         * 显示无线配件
         * @param devices
         */
        void showWirelessDevices(List<WirelessDeviceInfo> devices);

        void showZones(List<ZoneStatusInfo> zones);

        void showEmptyState();
    }

    interface Presenter extends BaseAxiomContract.Presenter {

        void refreshWirelessDevices(boolean refreshing);

        void refreshZones(boolean refreshing);
    }
}
