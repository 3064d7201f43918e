/*
 * Reads and writes the bundle update's values in one private SharedPreferences file, always opened
 * from the application context so any Context reaches the same store. Per-bundle values live under
 * the bid with a fixed prefix: bid "home" keeps its failure count at "error_count_home" and its
 * hide flag at "hide_home".
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the bundle update: the last answer of the bundle server, and per bundle (bid) its
 * count of failed updates and whether its page is hidden.
 */
public final class PreferenceUtil {

    static final String PREFS = "ez_hybrid_bundle";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk asynchronously, but a read right after already sees the new value
        // in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getBidErrorCount(Context context, String bid) {
        return prefs(context).getInt("error_count_" + bid, 0);
    }

    public static void setBidErrorCount(Context context, String bid, int count) {
        prefs(context).edit().putInt("error_count_" + bid, count).apply();
    }

    public static boolean getBidHide(Context context, String bid) {
        return prefs(context).getBoolean("hide_" + bid, false);
    }

    public static void setBidHide(Context context, String bid, boolean hide) {
        prefs(context).edit().putBoolean("hide_" + bid, hide).apply();
    }
}
