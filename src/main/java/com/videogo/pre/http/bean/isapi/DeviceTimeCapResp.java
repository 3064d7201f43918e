/*
 * Gives min/max ranges for the hub-wide permeterDelayTime and sounderTime settings.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/deviceTime/capabilities.
 */
public class DeviceTimeCapResp extends BaseResponseStatusResp {
    public DeviceTimeCap DeviceTimeCap;

    public static class DeviceTimeCap {
        public RangeResp permeterDelayTime;
        public RangeResp sounderTime;
    }
}
