/*
 * Accepts a password change answer by running checkResponse and returning Boolean.TRUE; parse is
 * final, so no subclass can change this.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * Answer of a password change. An error status throws; success gives true.
 */
public class ModifyPwdResp extends BaseResponse {
    @Override
    public final Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        return Boolean.TRUE;
    }
}
