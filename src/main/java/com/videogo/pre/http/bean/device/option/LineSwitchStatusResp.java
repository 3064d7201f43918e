/*
 * The status is nested under deviceBindInfo, and both that object and the boxed status can be
 * null, so check them before unboxing.
 */
package com.videogo.pre.http.bean.device.option;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Whether alarms of a device go to the linked LINE account: deviceBindInfo.status 1 on, 0 off.
 */
public class LineSwitchStatusResp extends BaseRespV3 {
    public DeviceBindInfo deviceBindInfo;

    public static class DeviceBindInfo {
        public String deviceSerial;
        public Integer status;
    }
}
