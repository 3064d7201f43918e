/*
 * Forwards tagged messages to android.util.Log at debug, error, info, verbose and warning levels,
 * but only when the configured log flag is on. Each level has a plain-string and a lambda
 * overload; the lambda form delegates to the string form, and the overloads taking a Throwable
 * pass it through to Log.
 */
package com.ys.ysplayer.utils

import android.text.TextUtils
import android.util.Log
import com.ys.ysplayer.common.GlobalHolder

object LogHelper {
    /**
     * Captured once when LogHelper is first loaded, so changing configParam.log afterwards has no
     * effect.
     */
    val DEBUG = GlobalHolder.configParam.log

    @JvmStatic
    fun d(tag: String, content: String?) {
        // Null or empty content is dropped, so nothing is logged for it.
        if (DEBUG && !TextUtils.isEmpty(content)) {
            Log.d(tag, content)
        }
    }

    @JvmStatic
    fun d(tag: String, callback:  () -> String?) {
        if (DEBUG) {
            d(tag, callback())
        }
    }

    @JvmStatic
    fun e(tag: String, content:String?) {
        if (DEBUG && !TextUtils.isEmpty(content) ) {
            Log.e(tag, content)
        }
    }

    @JvmStatic
    fun e(tag: String, callback: () -> String?) {
        if (DEBUG) {
            e(tag,callback())
        }
    }

    @JvmStatic
    fun i(tag: String, content: String?) {
        if (DEBUG && !TextUtils.isEmpty(content)){
            Log.i(tag, content)
        }
    }

    @JvmStatic
    fun i(tag :String,callback: () -> String?){
        if (DEBUG){
            i(tag,callback())
        }
    }

    @JvmStatic
    fun v(tag: String, content: String?) {
        if (DEBUG && !TextUtils.isEmpty(content)) {
            Log.v(tag, content)
        }
    }

    @JvmStatic
    fun v(tag: String, callback: () -> String?) {
        if (DEBUG) {
            v(tag, callback())
        }
    }

    @JvmStatic
    fun w(tag: String, content: String?) {
        if (DEBUG && !TextUtils.isEmpty(content)) {
            Log.w(tag, content)
        }
    }

    @JvmStatic
    fun w(tag: String, callback: () -> String?) {
        if (DEBUG) {
            w(tag, callback())
        }
    }

    @JvmStatic
    fun d(tag: String, content: String?, t: Throwable?) {
        if (DEBUG && !TextUtils.isEmpty(content)) {
            Log.d(tag, content, t)
        }
    }

    @JvmStatic
    fun e(tag: String, content: String?, t: Throwable?) {
        if (DEBUG && !TextUtils.isEmpty(content)) {
            Log.e(tag, content, t)
        }
    }

    @JvmStatic
    fun w(tag: String, t: Throwable?) {
        // Unlike the content overloads, this one requires a non-null throwable and logs no message
        // text.
        if (DEBUG && t != null) {
            Log.w(tag, t)
        }
    }

    @JvmStatic
    fun w(tag: String, content: String?, t: Throwable?) {
        if (DEBUG && !TextUtils.isEmpty(content)) {
            Log.w(tag, content, t)
        }
    }
}
