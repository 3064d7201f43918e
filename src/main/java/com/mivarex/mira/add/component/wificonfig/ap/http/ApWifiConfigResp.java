/*
 * Response fields for the configure call: status code and text, sub-status, error code and
 * message, and request URL.
 */
package com.mivarex.mira.add.component.wificonfig.ap.http;

import android.support.annotation.Keep;

@Keep
public class ApWifiConfigResp {
    public int statusCode;
    public String statusString;
    public String subStatusCode;
    public int errorCode;
    public String errorMsg;
    public String requestURL;
}
