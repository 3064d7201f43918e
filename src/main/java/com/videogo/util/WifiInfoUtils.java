/*
 * Reads and writes one private SharedPreferences file where each key is a network name and each
 * value is the password last saved for it. saveWifiInfo only forwards to saveWifiPassword, so both
 * share the same keys and rules.
 */
package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wi-Fi passwords the user typed during device configuration, kept on the phone by network name so
 * that the next configuration on the same network offers them again.
 */
public final class WifiInfoUtils {
    private static final String PREFERENCES = "wifi_info";

    private WifiInfoUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        // Goes through the application context, so any Context passed in reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The password kept for the network, or "" when none is. */
    public static String getWifiPassword(Context context, String ssid) {
        if (context == null || ssid == null) {
            return "";
        }
        // A network never saved gives "", the same as null input, so callers never get null.
        return preferences(context).getString(ssid, "");
    }

    public static void saveWifiPassword(Context context, String ssid, String password) {
        if (context == null || ssid == null || ssid.isEmpty()) {
            return;
        }
        // An empty SSID is ignored; a null password is stored as "" and overwrites any earlier
        // value. apply writes in the background.
        preferences(context).edit().putString(ssid, password == null ? "" : password).apply();
    }

    /** Keeps the network's name and password as entered on the QR-code configuration screen. */
    public static void saveWifiInfo(Context context, String ssid, String password) {
        saveWifiPassword(context, ssid, password);
    }
}
