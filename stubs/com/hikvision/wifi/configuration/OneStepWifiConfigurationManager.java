// Stand-in for the Hikvision one-step (smart config) Wi-Fi configuration sender
// (com.hikvision.wifi.configuration; not served by a registry). Nothing is sent: it keeps the network
// it was asked to announce and answers the start codes the callers test (1 sending, 2 started, 3 bad input).
package com.hikvision.wifi.configuration;

import android.content.Context;

public class OneStepWifiConfigurationManager {
    static final int START_SENDING = 1;
    static final int START_OK = 2;
    static final int START_PARAM_ERROR = 3;

    private final Context context;
    private final String broadcastAddress;
    private String ssid;
    private String password;
    private boolean sending;

    public OneStepWifiConfigurationManager(Context context, String broadcastAddress) {
        this.context = context;
        this.broadcastAddress = broadcastAddress;
    }

    public synchronized int startConfig(String ssid, String password) {
        if (ssid == null || ssid.isEmpty() || broadcastAddress == null) {
            return START_PARAM_ERROR;
        }
        if (sending) {
            return START_SENDING;
        }
        this.ssid = ssid;
        this.password = password;
        sending = true;
        return START_OK;
    }

    public synchronized void stopConfig() {
        sending = false;
    }
}
