package com.videogo.pre.http.bean.isapi.constant;

import unnamed.AppResources2;

/**
 * Per-zone fault kinds; constant names are the wire values and must keep their exact spelling.
 */
public enum FaultTypeEnum {
    triggerTemper(AppResources2.string.zone_tempered_fault), detectorOffline(AppResources2.string.zone_offline_fault),
    detectorOvertime(AppResources2.string.heartbeat_timeout_fault), detectorBatteryLow(AppResources2.string.zone_low_vol_fault),
    shortCircuit(AppResources2.string.zone_trigger_fault);

    public int resId;

    FaultTypeEnum(int resId) {
        this.resId = resId;
    }
}
