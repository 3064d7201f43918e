/*
 * Builds the notify switch form from a NotifySwitch bean, turning each value to text with
 * String.valueOf; a bean of any other type gives null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.NotifySwitch;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields of /api/device/notify/switch: the public fields, then reqType, serial, status.
 */
public class NotifySwitchReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof NotifySwitch) {
            NotifySwitch info = (NotifySwitch) baseInfo;
            nvps.add(new BasicNameValuePair("reqType", String.valueOf(info.getReqType())));
            nvps.add(new BasicNameValuePair("serial", String.valueOf(info.getSerial())));
            // Form fields go out in the order of these add calls, and status is sent as the bean
            // gives it, with no range check.
            nvps.add(new BasicNameValuePair("status", String.valueOf(info.getStatus())));
            return nvps;
        }
        return null;
    }
}
