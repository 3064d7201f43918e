/*
 * Six shared boolean flags, all false at start, which other code changes in place.
 */
package com.ys.ysplayer.debug

object DebugSettings {
    @JvmField
    val playTypeDisable = arrayOf(false, false, false, false, false, false)
}
