/*
 * Holds the log tag and the app's version name, which is read once, lazily, through
 * GlobalHolder.application.
 */
package com.ys.ysplayer.common

object Const {
    const val TAG = "PlayerComponent"
    @JvmStatic
    val versionName: String by lazy {
        val packageName = GlobalHolder.application.packageName
        GlobalHolder.application.packageManager.getPackageInfo(packageName, 0).versionName
    }
}
