/*
 * Builds the tag by hand as language or language-country, falling back to "en" when the locale has
 * no language; script and variant are dropped.
 */
package com.mivarex.mira.reactnative.language

import java.util.Locale

/**
 * The language tag the React pages expect for locale: BCP 47 ("en-US", "zh-CN", "pt-BR"); a
 * locale without a country gives the language alone ("fr").
 */
fun rnLanguageTag(locale: Locale): String {
    val language = locale.language
    if (language.isNullOrEmpty()) {
        return "en"
    }
    return if (locale.country.isNullOrEmpty()) language else "$language-${locale.country}"
}
