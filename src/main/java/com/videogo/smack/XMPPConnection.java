/*
 * Extends Smack's connection in two ways. login rethrows any Smack XMPPException as the project's
 * subclass. sendKeepAlive writes a single space to the stream and reports the outcome to a
 * listener. Callers must send keep-alives themselves, since nothing in this class schedules them.
 */
package com.videogo.smack;

import org.jivesoftware.smack.packet.Packet;

/**
 * The project's XMPP connection, on the served Smack 3.1.0 XMPPConnection. It adds a one-shot
 * whitespace keep-alive that reports its outcome to a KeepAliveListener, and reports login
 * failures as com.videogo.smack.XMPPException.
 */
public class XMPPConnection extends org.jivesoftware.smack.XMPPConnection {

    /** A whitespace keep-alive: the server ignores it, but it keeps the socket in use. */
    private static final Packet KEEP_ALIVE = new Packet() {
        @Override
        public String toXML() {
            return " ";
        }
    };

    public XMPPConnection(ConnectionConfiguration config) {
        super(config);
    }

    @Override
    public synchronized void login(String username, String password, String resource) throws XMPPException {
        try {
            super.login(username, password, resource);
        } catch (XMPPException e) {
            throw e;
        } catch (org.jivesoftware.smack.XMPPException e) {
            throw new XMPPException(e);
        }
    }

    /**
     * Sends one keep-alive. A closed connection calls onClose, a failed write onError, otherwise
     * onSuccess.
     */
    public void sendKeepAlive(KeepAliveListener listener) {
        if (!isConnected()) {
            if (listener != null) {
                listener.onClose();
            }
            return;
        }
        try {
            sendPacket(KEEP_ALIVE);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        // A null listener is allowed; the packet is still sent, but no outcome is reported.
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
