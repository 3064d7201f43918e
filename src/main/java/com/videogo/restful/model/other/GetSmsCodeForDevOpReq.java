/*
 * Builds the form fields of the device-operation SMS code request: buidParams fills the inherited
 * nvps list with the public fields alone and hands that same list back to the caller.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Form fields of /api/other/smsCode/deviceOp (an SMS code to the account's phone before a device
 * operation such as turning video encryption off): the public fields only.
 */
public class GetSmsCodeForDevOpReq extends BaseRequest {

    @Override
    public List<NameValuePair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        return nvps;
    }
}
