/*
 * Small Activity and Intent helpers: reading extras with defaults for absent keys, finishing with
 * a fade, and hiding the soft keyboard.
 */
package unnamed

import com.mivarex.mira.R as ResourceIds2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

object IntentHelper {

    /**
     * An absent key yields an empty string.
     */
    fun getStringExtra2(intent: Intent, key: String): String {
        return getStringExtraOrDefault(intent, key, "")
    }

    fun getStringExtraOrDefault(intent: Intent, key: String, defaultValue: String): String {
        return if (intent.hasExtra(key)) intent.getStringExtra(key) else defaultValue
    }

    fun getBooleanExtraOrDefault(intent: Intent, key: String, defaultValue: Boolean): Boolean {
        // The default comes back when the key is missing; a present key is read by getBooleanExtra
        // with the same default.
        return if (intent.hasExtra(key)) intent.getBooleanExtra(key, defaultValue) else defaultValue
    }

    fun finishWithFadeAnimation(activity: Activity) {
        activity.finish()
        // The same fade animation serves as both enter and exit; overridePendingTransition must
        // follow finish to apply to this transition.
        val alpha = ResourceIds2.anim.alpha_fake_fade
        activity.overridePendingTransition(alpha, alpha)
    }

    fun hideKeyboard(activity: Activity, view: View?) {
        // With no view there is no window token to use, so nothing changes, not even the input
        // mode.
        if (view == null) return

        // This also keeps the keyboard hidden whenever the window next gains focus, not only now.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
