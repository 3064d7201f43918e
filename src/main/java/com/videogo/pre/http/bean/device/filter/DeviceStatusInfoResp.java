/*
 * Keyed by device serial; Map.get gives null for a device that the reply did not include.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.DeviceStatusInfo;
import java.util.Map;

/**
 * Status of the devices asked for, by device serial.
 */
public class DeviceStatusInfoResp extends BaseRespV3 {
    public Map<String, DeviceStatusInfo> statusInfos;
}
