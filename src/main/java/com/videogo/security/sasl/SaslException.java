/*
 * Signals a SASL authentication failure; because it is an IOException, it passes through code that
 * already handles I/O failures, with an optional message and cause.
 */
package com.videogo.security.sasl;

import java.io.IOException;

/**
 * A failure during SASL authentication (as javax.security.sasl.SaslException).
 */
public class SaslException extends IOException {

    private static final long serialVersionUID = 1L;

    public SaslException() {
        super();
    }

    public SaslException(String detail) {
        super(detail);
    }

    public SaslException(String detail, Throwable cause) {
        super(detail, cause);
    }
}
