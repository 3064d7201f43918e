/*
 * Gives JavaScript the phone's languages in two ways. One is the constant languages, computed when
 * React Native asks for the module's constants. The other is getLanguages, which reads the current
 * configuration again on each call and resolves a string array. Both go through languageTags, so
 * both give the same order and format.
 */
package com.mivarex.mira.reactnative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.mivarex.mira.reactnative.language.rnLanguageTag

/**
 * Native module "RNI18n" of the React pages: the languages of the phone, preferred first, as
 * language tags.
 */
class RNI18nModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "RNI18n"

    private fun languageTags(): List<String> {
        // configuration.locales is a LocaleList in the user's order of preference, so index 0 is
        // the first language.
        val locales = reactApplicationContext.resources.configuration.locales
        val tags = ArrayList<String>()
        for (i in 0 until locales.size()) {
            tags.add(rnLanguageTag(locales.get(i)))
        }
        return tags
    }

    override fun getConstants(): Map<String, Any> = mapOf("languages" to languageTags())

    @ReactMethod
    fun getLanguages(promise: Promise) {
        val array = Arguments.createArray()
        for (tag in languageTags()) {
            array.pushString(tag)
        }
        promise.resolve(array)
    }
}
