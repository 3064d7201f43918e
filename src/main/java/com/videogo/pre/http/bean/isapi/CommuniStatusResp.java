/*
 * States come as strings, just as the hub sends them; signals are ints and flow is a double, all 0
 * when absent.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Communication state of the hub: wired, Wi-Fi and mobile network, with signal levels and mobile data flow.
 */
public class CommuniStatusResp {
    public String wired;
    public String wifi;
    public int wifiSignal;
    public String mobile;
    public int mobileSignal;
    public double flow;
}
