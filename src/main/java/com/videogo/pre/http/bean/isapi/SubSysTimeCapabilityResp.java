/*
 * Wraps the subsystem time ranges under SubSysTimeCap as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/subSysTime/capabilities.
 */
public class SubSysTimeCapabilityResp extends BaseResponseStatusResp {
    public SubSysTimeCapResp SubSysTimeCap;
}
