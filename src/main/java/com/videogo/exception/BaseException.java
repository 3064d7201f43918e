/*
 * Keeps the error code and attached object in its own fields beside Exception's message; neither
 * has a setter, so the constructor chosen fixes them for good.
 */
package com.videogo.exception;

/**
 * Root of the app's coded exceptions: a numeric error code, an optional text and an optional
 * object the thrower attaches (for example the parsed response that carried the error).
 */
public class BaseException extends Exception {
    private static final long serialVersionUID = 1L;

    private int errorCode;
    private Object object;

    /**
     * Code only: getMessage returns null and getObject returns null.
     */
    public BaseException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public BaseException(String message, int errorCode, Object object) {
        super(message);
        this.errorCode = errorCode;
        this.object = object;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Null unless the three-argument constructor was used.
     */
    public Object getObject() {
        return object;
    }
}
