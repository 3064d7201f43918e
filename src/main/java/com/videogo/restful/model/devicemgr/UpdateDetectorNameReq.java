/*
 * Builds the detector rename form from an UpdateDetectorName bean, which names a detector by both
 * its device serial and its channel serial. String.valueOf turns each value to text, and any other
 * bean type gives null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UpdateDetectorName;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields of /api/device/detector/update: the public fields, then deviceSerial, channelSerial, name.
 */
public class UpdateDetectorNameReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof UpdateDetectorName) {
            UpdateDetectorName info = (UpdateDetectorName) baseInfo;
            // The order of these adds is the order of the form fields, and the public fields
            // always come first.
            nvps.add(new BasicNameValuePair("deviceSerial", String.valueOf(info.getDeviceSerial())));
            nvps.add(new BasicNameValuePair("channelSerial", String.valueOf(info.getChannelSerial())));
            nvps.add(new BasicNameValuePair("name", String.valueOf(info.getName())));
            return nvps;
        }
        return null;
    }
}
