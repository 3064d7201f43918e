/*
 * Subtype of BaseException only; the two constructors relay message, code and optional object
 * untouched.
 */
package com.videogo.exception;

public class InnerException extends BaseException {
    private static final long serialVersionUID = 1L;

    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }

    public InnerException(String message, int errorCode, Object object) {
        super(message, errorCode, object);
    }
}
