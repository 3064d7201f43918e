/*
 * Routes the host's logging to the module given to setLogModule, falling back to android.util.Log
 * until one is set. It also offers dotted version comparison and a connectivity check. All state
 * is static, so one module serves every caller in the process.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface;

/**
 * Helpers of the React Native host: logging through the app's log module (set by
 * EZReactContextManager.setLogModule; android.util.Log until then), version compare, network
 * check.
 */
public final class Utils {

    private static final String TAG = "EZHybrid";
    /**
     * volatile so that a module set on one thread is seen by log calls on other threads.
     */
    private static volatile LogModuleInterface logModule;

    private Utils() {
    }

    public static void setLogModule(LogModuleInterface module) {
        logModule = module;
    }

    /** Debug log line. */
    public static void xlog(String tag, String msg) {
        // Read once into a local, so another thread clearing the field between the null check and
        // the call cannot cause a NullPointerException.
        LogModuleInterface m = logModule;
        if (m != null) {
            m.xlogAction(1, tag + ": " + msg);
        } else {
            Log.d(tag, msg == null ? "null" : msg);
        }
    }

    /** A statistics event (serialized to JSON) of bundle name. */
    public static void dclog(String name, Object event) {
        // Serialized before the target is chosen, so both paths log the same JSON; a null event
        // becomes the text null from Gson.
        String json = JsonUtils.toJson(event);
        LogModuleInterface m = logModule;
        if (m != null) {
            m.dclogJSON(json);
        } else {
            Log.d(TAG, name + " " + json);
        }
    }

    public static void printStackTrace(String tag, StackTraceElement[] stack) {
        StringBuilder sb = new StringBuilder();
        if (stack != null) {
            for (StackTraceElement e : stack) {
                sb.append("\n\tat ").append(e);
            }
        }
        LogModuleInterface m = logModule;
        if (m != null) {
            m.xlogAction(3, tag + ":" + sb);
        } else {
            Log.e(tag, sb.toString());
        }
    }

    /** A failed step of a bundle's hot update, with its error code (10002 download, 10004 unzip ...). */
    public static void rnHotUpdateErrorLog(String bid, String version, int errorCode, String errorMessage) {
        LogModuleInterface m = logModule;
        if (m != null) {
            m.sceneErrorLog("rn_hot_update", bid + "@" + version, errorCode, errorMessage);
        } else {
            Log.e(TAG, "rn_hot_update " + bid + "@" + version + " " + errorCode + " " + errorMessage);
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10.0" > "1.9.2"): positive when v1 is
     * newer, 0 when equal, negative when older. A missing part counts as 0; null is older than all.
     */
    public static int compareVersion(String v1, String v2) {
        if (v1 == null || v2 == null) {
            // Trace: (null, null) gives 0, (null, "1") gives -1 and ("1", null) gives 1.
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        // split drops trailing empty parts, so "1.2." reads as 1 and 2. Comparing "1.2" with
        // "1.2.0" pads the shorter one with 0 and returns 0.
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                // Trace of "1.10.0" against "1.9.2": 1 equals 1, then 10 > 9 returns 1 before the
                // third part is read.
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            // A part that is not a plain integer, such as "2-beta" or one past the long range,
            // counts as 0.
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, or one that is still connecting, the network counts as
        // unavailable.
        return info != null && info.isConnected();
    }
}
