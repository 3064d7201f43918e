/*
 * Wraps one alarm fetched by id. getAlarm returns the public field unchanged, so callers must
 * check it for null.
 */
package com.videogo.pre.http.bean.message;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.message.FilterAlarmInfo;

/**
 * The answer to fetching one alarm by its id (null alarm: no such alarm).
 */
public class GetAlarmByIdResp extends BaseRespV3 {

    public FilterAlarmInfo alarm;

    public FilterAlarmInfo getAlarm() {
        return alarm;
    }
}
