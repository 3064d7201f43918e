/*
 * Maps each device serial to its settings; Map.get returns null for a serial that the reply left
 * out.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.AlarmNodisturbInfo;
import java.util.Map;

/**
 * Alarm do-not-disturb settings of the devices asked for, by device serial.
 */
public class AlarmNodisturbInfoResp extends BaseRespV3 {
    public Map<String, AlarmNodisturbInfo> alarmNodisturbInfos;
}
