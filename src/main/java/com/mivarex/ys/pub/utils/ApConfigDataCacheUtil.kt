/*
 * Persists a single Wi-Fi SSID and password pair in a private shared-preferences file and reads it
 * back; each save overwrites the previous pair.
 */
package com.mivarex.ys.pub.utils

import android.content.Context

object ApConfigDataCacheUtil {

    public data class WifiInfo(val wifiSSId: String = "", val password: String = "")

    private const val SP_CACHE_FILE_NAME = "add_ap_config_cache_info"
    private const val SP_WIFI_NAME = "wifi_name"
    private const val SP_PASS_WORD = "pass_word"

    public fun loadWifiInfo(ctx: Context): WifiInfo {
        val sharedPreferences = ctx.getSharedPreferences(SP_CACHE_FILE_NAME, Context.MODE_PRIVATE)
        // Missing keys or stored nulls become empty strings, so a never-saved cache yields two
        // empty strings.
        val ssid = sharedPreferences.getString(SP_WIFI_NAME, "") ?: ""
        val password = sharedPreferences.getString(SP_PASS_WORD, "") ?: ""
        return WifiInfo(ssid, password)
    }

    public fun saveWifiInfo(ctx: Context, ssid: String, password: String) {
        val sharedPreferences = ctx.getSharedPreferences(SP_CACHE_FILE_NAME, Context.MODE_PRIVATE)
        with (sharedPreferences.edit()) {
            putString(SP_WIFI_NAME, ssid)
            putString(SP_PASS_WORD, password)
            // apply commits in memory at once and writes to disk asynchronously.
            apply()
        }
    }
}
