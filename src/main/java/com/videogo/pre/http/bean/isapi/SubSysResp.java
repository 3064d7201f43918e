/*
 * Wraps one subsystem's status under SubSys.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * One item of the subsystem status list.
 */
public class SubSysResp {
    public SubSysStatusResp SubSys;
}
