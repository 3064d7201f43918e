/*
 * Only a close on error triggers any action; the other callbacks just log. On an error, the
 * manager's connection is disconnected if it still reports connected, and startReconnectionThread
 * runs after that.
 */
package com.mivarex.mira.push.client.xmpp;

import com.mivarex.mira.push.common.LogHelper;
import com.videogo.smack.ConnectionListener;

/**
 * Keeps the XMPP connection up: when it closes on an error, the manager starts reconnecting.
 */
public class PersistentConnectionListener implements ConnectionListener {

    private final XmppManager xmppManager;

    public PersistentConnectionListener(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }

    @Override
    public void connectionClosed() {
        // A normal close does not start reconnecting, so a connection closed on purpose stays
        // closed.
        LogHelper.d("PersistentConnectionListener connectionClosed()...");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        LogHelper.d("PersistentConnectionListener connectionClosedOnError()...");
        // getConnection is read up to three times, and the null check here guards the later reads.
        if (xmppManager.getConnection() != null && xmppManager.getConnection().isConnected()) {
            xmppManager.getConnection().disconnect();
        }
        xmppManager.startReconnectionThread();
    }

    @Override
    public void reconnectingIn(int seconds) {
        LogHelper.d("PersistentConnectionListener reconnectingIn()...");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogHelper.d("PersistentConnectionListener reconnectionFailed()...");
    }

    @Override
    public void reconnectionSuccessful() {
        LogHelper.d("PersistentConnectionListener reconnectionSuccessful()...");
    }
}
