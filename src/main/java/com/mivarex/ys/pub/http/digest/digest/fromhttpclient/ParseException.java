/*
 * An unchecked exception with an optional message, so code that throws it need not declare it.
 */
package com.mivarex.ys.pub.http.digest.digest.fromhttpclient;

public class ParseException extends RuntimeException {

    private static final long serialVersionUID = -7288819855864183578L;

    public ParseException() {
        super();
    }

    public ParseException(final String message) {
        super(message);
    }
}
