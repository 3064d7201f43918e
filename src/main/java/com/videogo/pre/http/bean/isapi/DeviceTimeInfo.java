/*
 * Reads and writes the hub-wide delay and sounder times; boxed fields stay null when a reply omits
 * them.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Hub-wide times (/ISAPI/SecurityCP/Configuration/deviceTime).
 */
public class DeviceTimeInfo extends BaseResponseStatusResp {
    public DeviceTime deviceTime;

    public static class DeviceTime {
        public Integer permeterDelayTime;
        public Integer sounderTime;
    }
}
