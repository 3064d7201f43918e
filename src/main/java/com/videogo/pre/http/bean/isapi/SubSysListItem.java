/*
 * Wraps a non-null SubSysInfo, so callers can set its fields directly.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * One item of SubSysListReq.
 */
public class SubSysListItem {
    public SubSysInfo SubSys = new SubSysInfo();
}
