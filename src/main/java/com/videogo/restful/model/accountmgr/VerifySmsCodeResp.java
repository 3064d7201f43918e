/*
 * Accepts the SMS check answer: checkResponse throws for a nonzero resultCode or malformed JSON,
 * and otherwise parse returns Boolean.TRUE; because parse is final, it cannot be overridden.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * Answer of the SMS code check of a password reset. An error status throws; success gives true.
 */
public class VerifySmsCodeResp extends BaseResponse {
    @Override
    public final Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        return Boolean.TRUE;
    }
}
