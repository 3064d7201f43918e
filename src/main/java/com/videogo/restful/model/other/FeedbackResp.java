/*
 * Acknowledges a feedback post: returns Boolean.TRUE when checkResponse accepts resultCode 0, and
 * otherwise lets its VideoGoNetSDKException or JSONException propagate.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * Answer of /feedback: true once the server took the feedback; an error result throws.
 */
public class FeedbackResp extends BaseResponse {

    @Override
    public Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        return Boolean.TRUE;
    }
}
