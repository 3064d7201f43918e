/*
 * Gson writes each field under its @SerializedName key; systemName is a constant set at its
 * declaration, so every event names the same system and the constructor fills only bid, version
 * and the two times.
 */
package com.videogo.ezhybridnativesdk.nativemodules.update;

import com.google.gson.annotations.SerializedName;

/**
 * Statistics event: a React Native bundle was updated; the time from the version check and the
 * download time (ms).
 */
public class RnBundleUpdateEvent {

    @SerializedName("systemName")
    public final String systemName = "rn_bundle_update";
    @SerializedName("bid")
    public final String bid;
    @SerializedName("version")
    public final String version;
    @SerializedName("totalTime")
    public final long totalTime;
    @SerializedName("downloadTime")
    public final long downloadTime;

    public RnBundleUpdateEvent(String bid, String version, long totalTime, long downloadTime) {
        this.bid = bid;
        this.version = version;
        this.totalTime = totalTime;
        this.downloadTime = downloadTime;
    }
}
