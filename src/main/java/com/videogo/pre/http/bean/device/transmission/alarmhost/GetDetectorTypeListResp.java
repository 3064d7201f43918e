/*
 * Split detecType on commas and parse each piece, so "2,4" gives types 2 and 4; the field is null
 * when omitted.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The detector types an alarm host supports, as it reports them through the cloud: detecType is
 * a comma-separated list of type numbers.
 */
public class GetDetectorTypeListResp extends BaseRespV3 {
    public String detecType;
}
