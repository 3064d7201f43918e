/*
 * Each serial maps to a list with one entry per plan type and channel, so select by those fields
 * and not by index.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.timeplan.TimePlanInfo;
import java.util.List;
import java.util.Map;

/**
 * Time plans (one per plan type and channel) of the devices asked for, by device serial.
 */
public class TimePlanInfoResp extends BaseRespV3 {
    public Map<String, List<TimePlanInfo>> timePlanInfos;
}
