/*
 * A separate BaseException subtype whose constructors forward message, code and attached object
 * unchanged.
 */
package com.videogo.exception;

public class ExtraException extends BaseException {
    private static final long serialVersionUID = 1L;

    public ExtraException(String message, int errorCode) {
        super(message, errorCode);
    }

    public ExtraException(String message, int errorCode, Object object) {
        super(message, errorCode, object);
    }
}
