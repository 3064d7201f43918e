/*
 * Gates each Android log call behind the mutable log flag, so messages under TAG appear only after
 * something sets log to true.
 */
package com.mivarex.mira.push.common

import android.util.Log

object LogHelper {
    const val TAG: String = "OblatixPush";
    /**
     * Starts false, so nothing is logged until a caller enables it.
     */
    var log: Boolean = false

    @JvmStatic
    fun i(msg: String) {
        if (log) {
            Log.i(TAG, msg)
        }
    }

    @JvmStatic
    fun v(msg: String) {
        if (log) {
            Log.v(TAG, msg)
        }
    }

    @JvmStatic
    fun d(msg: String) {
        if (log) {
            Log.d(TAG, msg)
        }

    }

    @JvmStatic
    fun w(msg: String) {
        if (log) {
            Log.w(TAG, msg)
        }
    }

    /**
     * Logs the throwable's stack trace with an empty message.
     */
    @JvmStatic
    fun w(t: Throwable) {
        if (log) {
            Log.w(TAG, "", t)
        }
    }


    @JvmStatic
    fun e(msg: String) {
        if (log) {
            Log.e(TAG, msg)
        }

    }
}
