/*
 * Carries a cloud API failure up through BaseException with its error code and optional parsed
 * answer object. It adds the server's description and a result type, which only the five-argument
 * constructor sets; the other constructors leave resultDes null and resultType 0.
 */
package com.videogo.restful.exception;

import com.videogo.exception.BaseException;

/**
 * Error of a call to the cloud API: the error code, the server's result description (resultDes)
 * and the object parsed from the answer, when there is one.
 */
public class VideoGoNetSDKException extends BaseException {
    private static final long serialVersionUID = 1L;

    private String resultDes;
    private int resultType;

    public VideoGoNetSDKException() {
        // Uses an empty message and error code 0.
        super("", 0);
    }

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message, errorCode);
    }

    public VideoGoNetSDKException(String message, int errorCode, Object object) {
        super(message, errorCode, object);
    }

    public VideoGoNetSDKException(String message, int errorCode, String resultDes, int resultType, Object object) {
        super(message, errorCode, object);
        this.resultDes = resultDes;
        this.resultType = resultType;
    }

    public String getResultDes() {
        return resultDes;
    }

    public int getResultType() {
        return resultType;
    }
}
