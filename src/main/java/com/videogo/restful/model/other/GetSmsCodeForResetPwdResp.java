/*
 * Reads the answer of the password-reset SMS code request: checkResponse throws on an error
 * status, otherwise Boolean.TRUE comes back; parse is final, so subclasses cannot change this.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * Answer of the SMS code request of a password reset. An error status throws; success gives true.
 */
public class GetSmsCodeForResetPwdResp extends BaseResponse {
    @Override
    public final Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        return Boolean.TRUE;
    }
}
