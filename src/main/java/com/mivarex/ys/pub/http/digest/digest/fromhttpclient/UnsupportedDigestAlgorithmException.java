/*
 * An unchecked IllegalStateException subtype whose only constructor takes the detail message from
 * its caller.
 */
package com.mivarex.ys.pub.http.digest.digest.fromhttpclient;

public class UnsupportedDigestAlgorithmException extends IllegalStateException {

    /**
     * @param message  the exception detail message
     */
    public UnsupportedDigestAlgorithmException(final String message) {
        super(message);
    }

}
