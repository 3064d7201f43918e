/*
 * Maps wireless device status strings such as "online" or "off" to constants; the lookup method
 * scans every constant and returns the one whose string matches exactly, or null when none does,
 * including for null input.
 */
package com.mivarex.mira.pre.alarmhost.axiom.constant;

import android.text.TextUtils;

public enum WirelessDeviceStatus {

    NOT_RELATED("notRelated"),
    ONLINE("online"),
    OFFLINE("offline"),
    ON("on"),
    OFF("off");

    private String status;

    WirelessDeviceStatus(String status) {
        this.status = status;
    }

    public final String getStatus() {
        return status;
    }

    public final WirelessDeviceStatus getWirelessDeviceStatus(String status) {
        for (WirelessDeviceStatus wirelessDeviceStatus : values()) {
            if (TextUtils.equals(wirelessDeviceStatus.status, status))
                return wirelessDeviceStatus;
        }
        return null;
    }
}
