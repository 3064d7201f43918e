/*
 * Maps the zone state texts of the status reply to constants. getZoneStatus scans all of them and
 * gives null for a null or unknown text, so callers must handle null.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

/**
 * Zone state in the zone status reply.
 */
public enum ZoneStatus {
    /**
     * The wire texts are camel case, for example "breakDown" for BREAK_DOWN, so valueOf cannot
     * replace the lookup.
     */
    ONLINE("online"), OFFLINE("offline"), BREAK_DOWN("breakDown"), TRIGGER("trigger"),
    NOT_RELATED("notRelated"), HEART_BEAT_ABNORMAL("heartbeatAbnormal");

    private final String status;

    ZoneStatus(String status) {
        this.status = status;
    }

    public final String getStatus() {
        return status;
    }

    /** The state whose wire text is status, or null. */
    public static ZoneStatus getZoneStatus(String status) {
        for (ZoneStatus zoneStatus : values()) {
            if (TextUtils.equals(zoneStatus.status, status)) {
                return zoneStatus;
            }
        }
        return null;
    }
}
