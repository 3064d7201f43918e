/*
 * Builds a JSON object that maps the fifteen uniform palette colors to "#rrggbb" strings for the
 * React side, and logs the map before returning it.
 */
package com.mivarex.mira.reactnative.common

import android.content.Context
import android.support.v4.content.ContextCompat
import com.mivarex.mira.R
import com.videogo.util.JsonUtils
import unnamed.Logger2

object ResourceManager {
    fun getUniformColorMap(context: Context): String {
        val uniformColors = intArrayOf(
                R.color.c1,
                R.color.c2,
                R.color.c3,
                R.color.c4,
                R.color.c5,
                R.color.c6,
                R.color.c7,
                R.color.c8,
                R.color.c9,
                R.color.c10,
                R.color.c11,
                R.color.c12,
                R.color.c13,
                R.color.c14,
                R.color.c15
        )
        // LinkedHashMap keeps the keys in palette order, C1Color through C15Color.
        val uniformColorMap: MutableMap<String, String?> = LinkedHashMap()
        for (i in uniformColors.indices) {
            val rawColor =
                    Integer.toHexString(ContextCompat.getColor(context, uniformColors[i]))
            // toHexString drops leading zeros, so only colors whose alpha is 0x10 or more give
            // eight digits, and the rest are left out of the map. For 0xFF1A2B3C, "ff1a2b3c"
            // becomes "#1a2b3c".
            if (rawColor.length == 8) {
                // Drop the alpha byte, keeping RRGGBB
                val colorValue = rawColor.substring(2, 8)
                uniformColorMap["C" + (i + 1) + "Color"] = "#$colorValue"
            }
        }
        Logger2.log("ResourceManager", uniformColorMap.toString())
        return JsonUtils.toJson(uniformColorMap)
    }
}
