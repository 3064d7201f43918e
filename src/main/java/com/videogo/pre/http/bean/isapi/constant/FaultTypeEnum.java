/*
 * Maps each zone fault kind to the string resource id of its display text; resId is public and
 * reassignable.
 */
package com.videogo.pre.http.bean.isapi.constant;

import com.mivarex.mira.R;

public enum FaultTypeEnum {
    triggerTemper(R.string.zone_tempered_fault), detectorOffline(R.string.zone_offline_fault),
    detectorOvertime(R.string.heartbeat_timeout_fault), detectorBatteryLow(R.string.zone_low_vol_fault),
    shortCircuit(R.string.zone_trigger_fault);

    public int resId;

    FaultTypeEnum(int resId) {
        this.resId = resId;
    }
}
