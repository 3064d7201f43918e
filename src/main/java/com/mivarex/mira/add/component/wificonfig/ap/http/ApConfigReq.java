/*
 * Request model with an authorization string and a nested SSID and password pair; the WifiInfo
 * field shares its nested type's name.
 */
package com.mivarex.mira.add.component.wificonfig.ap.http;

import android.support.annotation.Keep;

@Keep
public class ApConfigReq {
    public String authorization;
    public WifiInfo WifiInfo;

    public static class WifiInfo {
        public String ssid;
        public String password;
    }
}
