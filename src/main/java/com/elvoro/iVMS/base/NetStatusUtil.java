/*
 * Answers connectivity questions from the platform ConnectivityManager, reached through the
 * context held by LocalInfo. Both checks read the active network afresh on each call. With no
 * LocalInfo, no context or no manager they report not connected rather than failing.
 */
package com.elvoro.iVMS.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.LocalInfo;

/**
 * The phone's connection state, for the local (LAN) device screens.
 */
public final class NetStatusUtil {

    private NetStatusUtil() {
    }

    private static NetworkInfo activeNetwork() {
        LocalInfo localInfo = LocalInfo.getInstance();
        if (localInfo == null || localInfo.context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) localInfo.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and both checks
        // treat that as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when some network is connected. */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** True when a local network (Wi-Fi or Ethernet, not mobile data) is connected. */
    public static boolean isLanConnected() {
        NetworkInfo info = activeNetwork();
        // Only Wi-Fi and Ethernet count. Mobile data or any other connected type gives false here
        // while isNetworkAvailable gives true.
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }
}
