/*
 * The result code serves twice, as getErrorCode and inside the message: rc 7 gives code 7 and a
 * message ending in rc 7.
 */
package com.videogo.exception;

/**
 * A video intercom (doorbell call) request that the device or server refused: the error code is
 * the result code (rc) of its answer, such as 1952 (the call was already refused) or 1954 (it was
 * already answered).
 */
public class VideoIntercomException extends BaseException {
    private static final long serialVersionUID = 1L;

    public VideoIntercomException(int rc) {
        super("video intercom request failed, rc " + rc, rc);
    }
}
