/*
 * Carries the zone capability twice, as ZonesCap for zones in general and WiredZonesCap for wired
 * zones, next to the status fields of its base reply.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/zones/capabilities.
 */
public class ZoneCapResp extends BaseResponseStatusResp {
    public ZoneCapInfo ZonesCap;
    public ZoneCapInfo WiredZonesCap;
}
