// Stand-in for the Hikvision STUN client (com.hik.stunclient; native library not available here).
// No STUN server is asked: the NAT type and public address are those of the settings
// (standin.DeviceRegistry devices with natType / natIp for the local address given), else unknown.
package com.hik.stunclient;

import standin.DeviceRegistry;
import standin.StandInDevice;

public class StunClient {
    private static final StunClient instance = new StunClient();
    private boolean initialised;
    /** Public address found by the last getNATType, or null. */
    public String natip;

    public static StunClient getInstance() {
        return instance;
    }

    public synchronized boolean init() {
        initialised = true;
        return true;
    }

    /**
     * NAT type of the network of localIp: the natType of a known device on that network (same
     * address up to the last dot), -1 when none is known or no STUN server is given.
     */
    public synchronized int getNATType(String localIp, String stun1Ip, short stun1Port, String stun2Ip, short stun2Port) {
        natip = null;
        if (!initialised || localIp == null || stun1Ip == null || stun1Ip.isEmpty()) {
            return -1;
        }
        String net = localIp.substring(0, Math.max(0, localIp.lastIndexOf('.')));
        for (StandInDevice d : DeviceRegistry.all()) {
            if (d.natType > 0 && d.address != null && d.address.startsWith(net + ".")) {
                natip = d.natIp;
                return d.natType;
            }
        }
        return -1;
    }
}
