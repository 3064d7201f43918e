/*
 * Only forwards to BaseException; the code-only form leaves getMessage null, so handlers of that
 * form must rely on getErrorCode.
 */
package com.videogo.exception;

/**
 * Error of an alarm host request: the device's error code, and for an ISAPI reply the device's
 * subStatusCode (or, for a 400/401 reply, the digest nonce) as the message.
 */
public class AlarmHostException extends BaseException {
    private static final long serialVersionUID = 1L;

    public AlarmHostException(int errorCode) {
        super(errorCode);
    }

    public AlarmHostException(String message, int errorCode) {
        super(message, errorCode);
    }
}
