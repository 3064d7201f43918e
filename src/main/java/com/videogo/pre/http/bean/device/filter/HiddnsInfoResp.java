/*
 * Maps a device serial to its HiDDNS data; a serial absent from the reply maps to null.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.DeviceHiddnsInfo;
import java.util.Map;

/**
 * HiDDNS domains and port mappings of the devices asked for, by device serial.
 */
public class HiddnsInfoResp extends BaseRespV3 {
    public Map<String, DeviceHiddnsInfo> hiddnsInfos;
}
