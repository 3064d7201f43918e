/*
 * Parses answers that carry no data: parse returns Boolean.TRUE once checkResponse passes, and a
 * nonzero resultCode or malformed JSON throws instead.
 */
package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONException;

/**
 * Answer of a restful request that only succeeds or fails: true once the server took it; an error
 * result throws.
 */
public class BooleanResponse extends BaseResponse {

    @Override
    public Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        return Boolean.TRUE;
    }
}
