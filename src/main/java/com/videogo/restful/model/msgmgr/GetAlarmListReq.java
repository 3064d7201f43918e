/*
 * Builds the alarm page form. It casts without a type check, so the bean must be a GetAlarmList,
 * or the cast throws.
 */
package com.videogo.restful.model.msgmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetAlarmList;
import com.videogo.restful.model.BaseRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * Form parameters of "/api/message/alarms/get": the session, then lastTime, pageSize, queryType.
 */
public class GetAlarmListReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        GetAlarmList req = (GetAlarmList) baseInfo;
        // A null lastTime is sent as an empty string rather than dropped.
        nvps.add(new BasicNameValuePair("lastTime", req.getLastTime() == null ? "" : req.getLastTime()));
        nvps.add(new BasicNameValuePair("pageSize", String.valueOf(req.getPageSize())));
        nvps.add(new BasicNameValuePair("queryType", String.valueOf(req.getQueryType())));
        return nvps;
    }
}
