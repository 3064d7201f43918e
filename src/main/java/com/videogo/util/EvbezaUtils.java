/*
 * Persists one PyroLocalInfo per panel as Gson JSON in a private preferences file keyed by device
 * serial, using LocalInfo's context. saveLocalInfo replaces any earlier entry for the same serial.
 * getLocalInfo builds a new object from the JSON on each call, and removeDevice deletes the entry.
 */
package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.videogo.pyronix.bean.PyroLocalInfo;

import unnamed.LocalInfo;

/**
 * What the phone keeps for each evbeza panel (PyroLocalInfo: whether the panel user's password is
 * saved), stored per device serial in a preferences file of its own.
 */
public final class EvbezaUtils {

    private static final String PREFS_NAME = "evbeza_local_info";

    private EvbezaUtils() {
    }

    private static SharedPreferences prefs() {
        return LocalInfo.getInstance().context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Keeps the info under its device serial; an info without serial is not kept. */
    public static void saveLocalInfo(PyroLocalInfo info) {
        if (info == null || TextUtils.isEmpty(info.deviceSerial)) {
            return;
        }
        // apply commits to disk in the background; later reads in this process already see the new
        // JSON.
        prefs().edit().putString(info.deviceSerial, new Gson().toJson(info)).apply();
    }

    /** The info kept for the device, or null. */
    public static PyroLocalInfo getLocalInfo(String deviceSerial) {
        if (TextUtils.isEmpty(deviceSerial)) {
            return null;
        }
        String json = prefs().getString(deviceSerial, null);
        if (json == null) {
            return null;
        }
        // Gson matches fields by their serialized names, so if a PyroLocalInfo field is renamed,
        // older entries read back without that value.
        return new Gson().fromJson(json, PyroLocalInfo.class);
    }

    /** Forgets the device (it was deleted from the account). */
    public static void removeDevice(String deviceSerial) {
        if (TextUtils.isEmpty(deviceSerial)) {
            return;
        }
        prefs().edit().remove(deviceSerial).apply();
    }
}
