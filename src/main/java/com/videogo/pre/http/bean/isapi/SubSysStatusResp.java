/*
 * Holds one subsystem's status; alarm is a primitive and reads false when absent, while enabled is
 * boxed.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Status of one subsystem: its arm state ("arming": away, stay, disarm) and whether it is in alarm.
 */
public class SubSysStatusResp {
    public int id;
    public String arming;
    public boolean alarm;
    public Boolean enabled;
    public String name;
}
