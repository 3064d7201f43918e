/*
 * Both overloads end in the LocalBroadcastManager of the application context, so the intent stays
 * inside this process. A null context drops the intent without any error.
 */
package com.mivarex.mira.push.client.xmpp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends the androidpn actions and states inside the app (local broadcasts), where
 * XmppConnectReceiver and the push client listen for them.
 */
public class BroadcastUtil {

    private BroadcastUtil() {
    }

    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, new Intent(action));
    }

    public static void sendBroadcast(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // The application context is used so that the same manager instance is reached whichever
        // component sends.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
