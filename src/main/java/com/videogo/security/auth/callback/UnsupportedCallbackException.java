/*
 * Carries the AuthCallback that a handler could not process, so the caller can tell which one
 * failed; getCallback returns exactly what the constructor received, which may be null.
 */
package com.videogo.security.auth.callback;

import unnamed.AuthCallback;

/**
 * Thrown by a CallbackHandler that does not know a callback it was handed (as
 * javax.security.auth.callback.UnsupportedCallbackException).
 */
public class UnsupportedCallbackException extends Exception {

    private static final long serialVersionUID = 1L;

    private final AuthCallback callback;

    public UnsupportedCallbackException(AuthCallback callback) {
        this.callback = callback;
    }

    public UnsupportedCallbackException(AuthCallback callback, String message) {
        super(message);
        this.callback = callback;
    }

    public AuthCallback getCallback() {
        return callback;
    }
}
