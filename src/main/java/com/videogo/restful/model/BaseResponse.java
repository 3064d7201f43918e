/*
 * Base of the answer parsers: each subclass's parse first calls checkResponse, which records
 * resultCode and throws on any nonzero code, and then reads its own fields from the same text.
 */
package com.videogo.restful.model;

import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A restful answer parser. Answers are JSON objects with "resultCode" (0 success) and
 * "resultDes"; checkResponse turns any other result code into a VideoGoNetSDKException with
 * error code 100000 + resultCode.
 */
public abstract class BaseResponse {

    private int resultCode;

    public abstract Object parse(String response) throws JSONException, VideoGoNetSDKException;

    public int getResultCode() {
        return resultCode;
    }

    /** Reads the result code of the answer; throws for an error result. */
    protected void checkResponse(String response) throws JSONException, VideoGoNetSDKException {
        // Malformed text throws JSONException here, before any result code is read.
        JSONObject json = new JSONObject(response);
        // A missing resultCode counts as -1, which is an error and gives error code 99999.
        resultCode = json.optInt("resultCode", -1);
        if (resultCode != 0) {
            String resultDes = json.optString("resultDes", "");
            // resultDes serves as both the message and the result description, with result type 0;
            // for example, resultCode 1001 gives error code 101001.
            throw new VideoGoNetSDKException(resultDes, 100000 + resultCode, resultDes, 0,
                    createErrorObject(response));
        }
    }

    /** The answer as a JSON object, for the exception's object; an empty object if it is no JSON. */
    public static JSONObject createErrorObject(String response) {
        if (response == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
