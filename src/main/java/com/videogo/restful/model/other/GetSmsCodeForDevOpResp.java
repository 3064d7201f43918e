/*
 * Turns the device-operation SMS code answer into a result: checkResponse throws on an error
 * status, and otherwise parse returns Boolean.TRUE without reading anything else from the body.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * Answer of /api/other/smsCode/deviceOp: true once the code was sent; an error result throws.
 */
public class GetSmsCodeForDevOpResp extends BaseResponse {

    @Override
    public Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        return Boolean.TRUE;
    }
}
