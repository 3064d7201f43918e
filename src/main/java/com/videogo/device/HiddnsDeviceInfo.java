/*
 * Plain holder of a device's HiDDNS settings; getPort turns a zero or negative command port into
 * null, so callers can tell an unmapped port from a real one.
 */
package com.videogo.device;

/**
 * A device's HiDDNS entry: its domain name, how its ports are mapped (0 automatic, 1 manual) and
 * the mapped command and HTTP ports.
 */
public class HiddnsDeviceInfo {
    public String domain;
    public int mappingMode;
    public int cmdPort;
    public int httpPort;

    /** The mapped command (device SDK) port, null when none is mapped. */
    public Integer getPort() {
        return cmdPort > 0 ? cmdPort : null;
    }
}
