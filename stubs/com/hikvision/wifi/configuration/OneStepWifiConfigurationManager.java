// Stand-in for the Hikvision one-step (smart config) Wi-Fi configuration sender
// (com.hikvision.wifi.configuration; not served by a registry). Nothing is sent on the air: the stand-in
// devices waiting for their Wi-Fi (standin.StandInDevice.waitingForWifi) hear the network it announces and
// join it when it is one of theirs with the right password (they then answer SADP and are online on the
// cloud stand-in); it answers the start codes the callers test (1 sending, 2 started, 3 bad input).
package com.hikvision.wifi.configuration;

import android.content.Context;

import standin.DeviceRegistry;
import standin.StandInDevice;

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
        // Devices are matched only here, once per start: one that begins waiting while sending is
        // on is never reached, unlike a real one-step sender, which keeps broadcasting until
        // stopConfig.
        for (StandInDevice d : DeviceRegistry.all()) {
            if (d.waitingForWifi) {
                d.waitingForWifi = !d.takeWifi(ssid, password);
            }
        }
        return START_OK;
    }

    public synchronized void stopConfig() {
        sending = false;
    }
}
