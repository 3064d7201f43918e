/*
 * Response for the Wi-Fi list call, holding status and error fields, a SecurityInfo with
 * challenge, salt and iterations, and a list of access points with SSID, signal, speed and
 * security mode.
 */
package com.mivarex.mira.add.component.wificonfig.ap.http;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ApWifiListResp {
    /**
     * Starts at 1 rather than 0, so an object never filled in reads 1.
     */
    public int statusCode = 1;
    public String statusString;
    public int errorCode;
    public String errorMsg;

    public SecurityInfo SecurityInfo;

    public static class SecurityInfo {
        public String challenge;
        public String salt;
        public int iterations;
    }

    public ArrayList<AccessPointList> AccessPointList;

    public static class AccessPointList {
        public String ssid;
        public int signalStrength;
        public int speed;
        public String securityMode;
    }
}
