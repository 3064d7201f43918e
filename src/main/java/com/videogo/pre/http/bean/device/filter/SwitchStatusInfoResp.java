/*
 * Each serial maps to a list with one entry per switch and channel, so pick an entry by its fields
 * rather than by its position.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.SwitchStatusInfo;
import java.util.List;
import java.util.Map;

/**
 * Switch states (one per switch and channel) of the devices asked for, by device serial.
 */
public class SwitchStatusInfoResp extends BaseRespV3 {
    public Map<String, List<SwitchStatusInfo>> switchStatusInfos;
}
