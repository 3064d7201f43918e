/*
 * Runs a BaseResponse parser on a raw response string and reports the outcome both through the
 * returned object and through fields of the caller's RequestStatus. An empty response and parse
 * failures become VideoGoNetSDKException with code 99998, 99993 or 99991. An exception raised by
 * the parser itself is rethrown after its result code is recorded.
 */
package com.videogo.restful.parser;

import android.text.TextUtils;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

import unnamed.RequestStatus;
import unnamed.Logger2;

public class PaserProxy {

    public static Object parseResponse(String response, BaseResponse baseResponse, RequestStatus RequsetStatus) throws VideoGoNetSDKException{

        // A null or empty response sets resultCode to -2 and never reaches the parser.
        if (TextUtils.isEmpty(response)) {
            Logger2.error("RestfulUtils", "errorcode = 99998;" + "response: "+response);
            RequsetStatus.resultCode = -2;
            throw new VideoGoNetSDKException("Server Exception", 99998,
                    BaseResponse.createErrorObject(""));
        }

        try {
            Object reslt = baseResponse.parse(response);

            RequsetStatus.resultCode = baseResponse.getResultCode();

            return reslt;

        } catch (JSONException e) {

            // JSON failures are marked in parseErrorCode (-2) rather than resultCode, so
            // resultCode keeps whatever value it held before the call.
            RequsetStatus.parseErrorCode = -2;
            Logger2.error("RestfulUtils", "errorcode = 99993;" + "response: "+response);
            e.printStackTrace();
            throw new VideoGoNetSDKException("Server Exception", 99993,
                    BaseResponse.createErrorObject(""));
        } catch (IllegalAccessError e) {
            RequsetStatus.parseErrorCode = -1;
            Logger2.error("RestfulUtils", "errorcode = 99991;" + "response: "+response);
            e.printStackTrace();
            throw new VideoGoNetSDKException("Server Exception", 99991);
        } catch (VideoGoNetSDKException e) {
            // The parser's result code is copied before rethrowing, so the status carries the code
            // the parser found even though no object is returned.
            RequsetStatus.resultCode = baseResponse.getResultCode();
            throw e;
        }

    }

}
