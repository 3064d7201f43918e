/*
 * Converts a Java Locale into the language tag that the React Native side expects.
 */
package com.mivarex.mira.reactnative.language

import android.os.Build
import java.util.Locale

/**
 * The old Java codes iw and in become he and id. Portuguese keeps a region only for Brazil, and
 * Polish always gets -PL.
 */
fun Locale.rnLanguageTag(): String {
    // support chinese
    return when (language) {
        "bg" -> "bg"
        "iw" -> "he"
        "in" -> "id"
        "pt" -> {
            when (this.country.toUpperCase()) {
                "BR" -> "${language}-BR"
                else -> language
            }
        }
        "pl" -> "${language}-PL"
        "zh" -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Fetch script tag (Build.VERSION_CODES.LOLLIPOP)
                if (!script.isNullOrBlank()) {
                    return "$language-$script"
                }
            }
            // Without a script, Chinese falls back on the country: zh_TW, zh_HK and zh_MO give
            // "zh-Hant", and any other country, such as zh_CN, gives "zh-Hans".
            val isChineseHant =
                    when (this.country.toUpperCase()) {
                        "HK", "TW", "MO" -> true
                        else -> false
                    }

            if (isChineseHant) "$language-Hant" else "$language-Hans"
        }
        else -> this.language
    }
}
