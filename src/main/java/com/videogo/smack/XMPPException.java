/*
 * Wraps Smack's XMPPException for the project; the wrapping constructor copies the message and
 * XMPP error of the cause and keeps the cause itself, so callers can still read the error
 * condition.
 */
package com.videogo.smack;

/**
 * An XMPP failure as the project's connection reports it; wraps Smack's own exception, whose
 * message (such as "not-authorized(401)") it keeps.
 */
public class XMPPException extends org.jivesoftware.smack.XMPPException {

    public XMPPException(String message) {
        super(message);
    }

    public XMPPException(String message, Throwable cause) {
        super(message, cause);
    }

    public XMPPException(org.jivesoftware.smack.XMPPException cause) {
        super(cause.getMessage(), cause.getXMPPError(), cause);
    }
}
