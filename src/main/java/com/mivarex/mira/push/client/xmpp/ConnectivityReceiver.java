/*
 * Every broadcast it receives makes it check the active network again, and the intent's content is
 * not read. When the network is connected it calls reconnectIfNecessary on the NotificationService
 * passed to its constructor, and otherwise it calls disconnect.
 */
package com.mivarex.mira.push.client.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivarex.mira.push.common.LogHelper;
import com.mivarex.mira.push.common.Utils;

/**
 * Watches network changes for the XMPP service: when the network comes back it reconnects if the
 * service was started; when it is lost it drops the connection.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private final NotificationService notificationService;

    public ConnectivityReceiver(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Because the intent's extras are ignored, repeated broadcasts for the same network state
        // simply repeat the same call.
        boolean available = Utils.isNetworkAvalible(context);
        LogHelper.d("ConnectivityReceiver network available: " + available);
        if (available) {
            notificationService.reconnectIfNecessary();
        } else {
            notificationService.disconnect();
        }
    }
}
