/*
 * Split zoneType on commas and parse each piece, so "1,3,5" gives types 1, 3 and 5; the field is
 * null when omitted.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The zone types an alarm host supports, as it reports them through the cloud: zoneType is a
 * comma-separated list of type numbers.
 */
public class GetDefendAreaTypeListResp extends BaseRespV3 {
    public String zoneType;
}
