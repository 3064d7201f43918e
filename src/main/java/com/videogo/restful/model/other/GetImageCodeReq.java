/*
 * Builds the request parameters for an image code request. The shared public parameters come
 * first, then the index code from a GetImageCode and the device hardware code sent as
 * "featureCode".
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetImageCode;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.LocalInfo;

public class GetImageCodeReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        if(baseInfo instanceof GetImageCode){
            GetImageCode getImageCode = (GetImageCode) baseInfo;
            nvps.add(new BasicNameValuePair("indexcode", getImageCode.getIndexCode()));
            nvps.add(new BasicNameValuePair("featureCode", LocalInfo.getInstance().getHardwareCode()));
            return nvps;
        }
        // Any other BaseInfo subtype returns null, even though addPublicParams has already added
        // to nvps, so callers must pass a GetImageCode to get a parameter list.
        return null;
    }
}
