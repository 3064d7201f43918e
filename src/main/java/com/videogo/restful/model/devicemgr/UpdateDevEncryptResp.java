/*
 * Checks the answer, then returns its encryptPwd string, or null when that key is missing or
 * empty, so callers must handle both a String and null.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of /api/device/updateEncrypt: null when the server only took the change, or the
 * encrypted password it sends back ("encryptPwd") for the app to keep; an error result throws.
 */
public class UpdateDevEncryptResp extends BaseResponse {

    @Override
    public Object parse(String response) throws JSONException, VideoGoNetSDKException {
        checkResponse(response);
        // The default "" makes a missing key and an empty value look the same.
        String encrypted = new JSONObject(response).optString("encryptPwd", "");
        return encrypted.isEmpty() ? null : encrypted;
    }
}
