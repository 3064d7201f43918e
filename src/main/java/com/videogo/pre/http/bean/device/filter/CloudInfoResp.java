/*
 * Keyed by device serial, each value holds that device's cloud storage; a serial missing from the
 * reply gives null.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.CloudInfo;
import java.util.Map;

/**
 * Cloud storage of the cameras asked for (by camera id rather than serial), by device serial.
 */
public class CloudInfoResp extends BaseRespV3 {
    public Map<String, CloudInfo> cloudInfos;
}
