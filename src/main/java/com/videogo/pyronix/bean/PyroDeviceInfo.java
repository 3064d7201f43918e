/*
 * Plain fields with no behaviour; nothing here checks the limits or combines the two version
 * numbers.
 */
package com.videogo.pyronix.bean;

/**
 * An evbeza panel's type, firmware version and limits (areas, inputs, outputs).
 */
public class PyroDeviceInfo {
    public String deviceType;
    public int majorVersion;
    public int minorVersion;
    public int systemLimit;
    public int defendLimit;
    public int outputLimit;
}
