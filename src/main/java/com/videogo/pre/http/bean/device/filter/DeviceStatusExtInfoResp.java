/*
 * Maps a device serial to its extended status; the map stays null when the reply omits it
 * entirely.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.DeviceStatusExtInfo;
import java.util.Map;

/**
 * Extended status of the devices asked for, by device serial.
 */
public class DeviceStatusExtInfoResp extends BaseRespV3 {
    public Map<String, DeviceStatusExtInfo> statusExtInfos;
}
