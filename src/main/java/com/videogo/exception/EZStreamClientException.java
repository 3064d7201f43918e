/*
 * Maps raw stream-client error codes into the SDK's own numbering, and serves as the exception
 * type whose default code is EZSTREAMCLIENT_NO_ERROR.
 */
package com.videogo.exception;

import unnamed.Logger2;

public class EZStreamClientException extends BaseException
{
    private static final String TAG = "EZStreamClientException";
    private static final long serialVersionUID = 1L;
    public static final int EZSTREAMCLIENT_NO_ERROR = 260000;
    public static final int EZSTREAMCLIENT_MAX_ERROR_CODE = 100000;
    
    /**
     * 构造方法
     */
    public EZStreamClientException() {
        super(EZSTREAMCLIENT_NO_ERROR);
    }
    
    /**
     * Shifts each band by a fixed base: for example, 12345 falls in 10000–18999 and becomes 380000
     * + 2345 = 382345. Zero, negatives, 30000–49999 and 100000 upward are returned unchanged, and
     * both the input and the result are logged.
     */
    public static int convertErrorCode(final int errorCode) {
        Logger2.debug("EZStreamClientException", "convertErrorCode from:" + errorCode);
        int toErrorCode = errorCode;
    	if (errorCode > 0 && errorCode < 10000) {
            toErrorCode = 260000 + errorCode;
        } else if (errorCode >= 10000 && errorCode < 19000) {
            toErrorCode = 380000 + errorCode - 10000;
        } else if (errorCode >= 19000 && errorCode < 20000) {
            toErrorCode = 383000 + errorCode - 19000;
        } else if (errorCode >= 20000 && errorCode < 30000) {
            toErrorCode = 240000 + errorCode - 20000;
        } else if (errorCode >= 50000 && errorCode < 100000) {
            toErrorCode = 330000 + errorCode - 50000;
        }
        Logger2.debug("EZStreamClientException", "convertErrorCode to:" + toErrorCode);
        return toErrorCode;
    }
}
