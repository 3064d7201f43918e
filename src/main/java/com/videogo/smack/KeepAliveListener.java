/*
 * Receives one of the three calls for each sendKeepAlive made with it.
 */
package com.videogo.smack;

/**
 * Outcome of one keep-alive sent with XMPPConnection.sendKeepAlive: written, connection closed,
 * or failed.
 */
public interface KeepAliveListener {

    void onSuccess();

    void onClose();

    void onError();
}
