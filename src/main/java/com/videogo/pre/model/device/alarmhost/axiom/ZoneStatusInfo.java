/*
 * Public fields and no logic; either reply may be null until it is filled.
 */
package com.videogo.pre.model.device.alarmhost.axiom;

import com.videogo.pre.http.bean.isapi.ZoneConfigResp;
import com.videogo.pre.http.bean.isapi.ZoneStatusResp;

/**
 * One zone of the hub as the zone list shows it: its status and its configuration.
 */
public class ZoneStatusInfo {
    public ZoneStatusResp status;
    public ZoneConfigResp config;
}
