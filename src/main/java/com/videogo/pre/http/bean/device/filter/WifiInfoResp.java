/*
 * Maps a device serial to its Wi-Fi data; a serial missing from the reply gives null.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.DeviceWifiInfo;
import java.util.Map;

/**
 * Wi-Fi of the devices asked for, by device serial.
 */
public class WifiInfoResp extends BaseRespV3 {
    public Map<String, DeviceWifiInfo> wifiInfos;
}
