/*
 * Nothing beyond its type: each constructor hands its arguments to the matching BaseException
 * constructor as given.
 */
package com.videogo.exception;

public class HCNetSDKException extends BaseException {
    private static final long serialVersionUID = 1L;

    public HCNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public HCNetSDKException(String message, int errorCode, Object object) {
        super(message, errorCode, object);
    }
}
