package com.videogo.universalimageloader.core.assist;

/**
 * Stand-in for the app's image loader fork: why an image failed to load; the fork adds
 * DECRYPT_CODE_ERROR for an encrypted picture that the known device keys cannot open.
 */
public class FailReason {

    public enum FailType {
        IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, DECRYPT_CODE_ERROR, UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
