// Stand-in for the device firmware update library (com.moblie.deviceupdate; native library not available
// here). It only keeps whether it was initialised.
package com.moblie.deviceupdate;

public class DeviceUpdate {
    private static final DeviceUpdate instance = new DeviceUpdate();
    private boolean initialised;

    public static DeviceUpdate getInstance() {
        return instance;
    }

    public synchronized boolean init() {
        initialised = true;
        return true;
    }

    public synchronized boolean unInit() {
        boolean was = initialised;
        initialised = false;
        return was;
    }
}
