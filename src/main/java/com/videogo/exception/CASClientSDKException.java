/*
 * Adds only a distinct type to catch; both constructors pass message, code and optional object
 * straight to BaseException.
 */
package com.videogo.exception;

public class CASClientSDKException extends BaseException {
    private static final long serialVersionUID = 1L;

    public CASClientSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public CASClientSDKException(String message, int errorCode, Object object) {
        super(message, errorCode, object);
    }
}
