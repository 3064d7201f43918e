/*
 * One zone's live state from the status reply: the state text (see ZoneStatus), the tamper,
 * shield, bypass, arm and alarm flags, battery and signal, and the zone's type and link. convert()
 * reuses the fields that double as settings to build a ZoneConfigResp.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Status of one zone.
 */
public class ZoneStatusResp {
    public int id;
    public String name;
    public String status;
    public boolean tamperEvident;
    public boolean shielded;
    public boolean bypassed;
    public boolean armed;
    public boolean alarm;
    public String charge;
    public int signal;
    public Integer subSystemNo;
    public String zoneType;
    public String zoneAttrib;
    public String detectorType;
    public Boolean relateDetector;

    /** The zone's configuration as far as its status tells it (id, name, type, link and subsystem). */
    public ZoneConfigResp convert() {
        // Settings the status does not carry, such as timeout, delayTime, chimeEnabled and
        // linkageAddress, stay null in the result. The unboxed status flags are not copied.
        ZoneConfigResp config = new ZoneConfigResp();
        config.id = id;
        config.zoneName = name;
        config.zoneType = zoneType;
        config.zoneAttrib = zoneAttrib;
        config.detectorType = detectorType;
        config.subSystemNo = subSystemNo;
        config.relateDetector = relateDetector;
        return config;
    }
}
