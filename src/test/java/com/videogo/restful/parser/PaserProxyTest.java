/*
 * Drives PaserProxy.parseResponse with a small BaseResponse subclass. It checks the parsed result
 * and the codes each failure leaves behind, both the code of the thrown VideoGoNetSDKException and
 * the resultCode or parseErrorCode written into the RequestStatus passed in.
 */
package com.videogo.restful.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.RequestStatus;

/** Restful answers are turned into results or coded errors by PaserProxy. */
@RunWith(RobolectricTestRunner.class)
public class PaserProxyTest {

    /** A parser of an answer with a "count" field. */
    static final class CountResp extends BaseResponse {
        @Override
        public Object parse(String response) throws JSONException, VideoGoNetSDKException {
            // checkResponse runs first, so an error answer stops here before count is read.
            checkResponse(response);
            return new JSONObject(response).getInt("count");
        }
    }

    /**
     * Returns the code of the exception the answer must raise. An answer that parses fails the
     * test, and the return after fail is never reached.
     */
    private static int codeOf(String answer, RequestStatus status) {
        try {
            PaserProxy.parseResponse(answer, new CountResp(), status);
            fail("no error for " + answer);
            return 0;
        } catch (VideoGoNetSDKException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void successfulAnswerIsParsed() throws Exception {
        RequestStatus status = new RequestStatus();
        Object count = PaserProxy.parseResponse("{\"resultCode\":0,\"count\":2}", new CountResp(), status);
        assertEquals(2, count);
        // A resultCode of 0 in the answer is copied into the status.
        assertEquals(0, status.resultCode);
    }

    @Test
    public void emptyAnswerIsServerError99998() {
        RequestStatus status = new RequestStatus();
        assertEquals(99998, codeOf("", status));
        assertEquals(-2, status.resultCode);
    }

    @Test
    public void malformedAnswerIs99993() {
        RequestStatus status = new RequestStatus();
        // The truncated JSON cannot be parsed, and that failure is marked in parseErrorCode.
        assertEquals(99993, codeOf("{\"resultCode\":0,", status));
        assertEquals(-2, status.parseErrorCode);
    }

    @Test
    public void serverErrorKeepsItsCodeOffsetBy100000() {
        RequestStatus status = new RequestStatus();
        // The thrown code is the server's resultCode plus 100000, so 6002 gives 106002, while the
        // status keeps the raw 6002.
        assertEquals(106002, codeOf("{\"resultCode\":6002,\"resultDes\":\"session expired\"}", status));
        assertEquals(6002, status.resultCode);
    }
}
