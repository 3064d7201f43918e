/*
 * Answers whether the active network is connected, and returns false rather than failing when the
 * context or the connectivity service is missing.
 */
package com.videogo.androidpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helper (from the push client's package).
 */
public class NetworkUtil {

    /** True when the phone has a connected network (Wi-Fi or mobile). */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // With no active network the result is null, which counts as unavailable; a network that
        // is still connecting also gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
