/*
 * Keyed by device serial; look up each device and handle null for a serial that the reply omitted.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.DeviceConnectionInfo1;
import java.util.Map;

/**
 * Network addresses and ports of the devices asked for, by device serial.
 */
public class ConnectionInfoResp extends BaseRespV3 {
    public Map<String, DeviceConnectionInfo1> connectionInfos;
}
