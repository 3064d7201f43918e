/*
 * Yields Boolean.TRUE when checkResponse passes; otherwise the exception from checkResponse
 * propagates and no value is returned.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * Answer of /api/device/detector/update: true once the server took the change; an error result throws.
 */
public class UpdateDetectorNameResp extends BaseResponse {

    @Override
    public Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        return Boolean.TRUE;
    }
}
