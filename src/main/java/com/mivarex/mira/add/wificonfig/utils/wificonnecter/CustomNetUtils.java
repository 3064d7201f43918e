/*
 * Holds three private static slots: a network callback, a connectivity broadcast receiver and a
 * registered flag, starting as null and false.
 */
package com.mivarex.mira.add.wificonfig.utils.wificonnecter;

import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;

public class CustomNetUtils {

    private static ConnectivityManager.NetworkCallback networkCallback = null;

    private static boolean receiverRegistered = false;
    private static BroadcastReceiver connectivityReceiver = null;
}
