/*
 * Turns a CloudPartInfo into form fields: addPublicParams first fills the inherited nvps list,
 * then the three search fields are appended to that same list, which is returned.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form fields of a search for a camera's cloud recordings of one day ({@link CloudPartInfo}).
 */
public class GetCloudAllInfoReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if (baseInfo instanceof CloudPartInfo) {
            CloudPartInfo info = (CloudPartInfo) baseInfo;
            nvps.add(new BasicNameValuePair("deviceSerial", info.getDeviceSerial()));
            nvps.add(new BasicNameValuePair("channelNo", String.valueOf(info.getChannelNo())));
            nvps.add(new BasicNameValuePair("searchDate", info.getSearchDate()));
            return nvps;
        }
        // Any other bean type gives null, though the public parameters were already added to nvps.
        return null;
    }
}
