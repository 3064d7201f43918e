/*
 * Lets Kotlin callers read intent extras and close an activity with receiver syntax. Each function
 * forwards to IntentHelper, and the String forms turn its null results into non-null strings.
 */
package unnamed

import android.app.Activity
import android.content.Intent

/*
 * Extension forms of IntentHelper's reads of intent extras, as the add screens call them.
 */

fun Intent.getStringExtraOrDefault(key: String, defaultValue: String): String =
    IntentHelper.getStringExtraOrDefault(this, key, defaultValue) ?: defaultValue

/** The string extra, or "" when it is missing or null. */
fun Intent.getStringExtraOrEmpty(key: String): String = getStringExtra(key) ?: ""

/**
 * A null from IntentHelper becomes an empty string.
 */
fun Intent.getStringExtra2(key: String): String = IntentHelper.getStringExtra2(this, key) ?: ""

fun Intent.getBooleanExtraOrDefault(key: String, defaultValue: Boolean): Boolean =
    IntentHelper.getBooleanExtraOrDefault(this, key, defaultValue)

fun Activity.finishWithFadeAnimation() = IntentHelper.finishWithFadeAnimation(this)
