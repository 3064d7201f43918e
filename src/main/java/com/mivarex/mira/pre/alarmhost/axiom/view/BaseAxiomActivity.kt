/*
 * Base activity for Axiom screens. It settles screen orientation before the platform's onCreate
 * runs. On destroy it dismisses any waiting dialog and passes itself to
 * AxiomListener.removeCounter. Both orientation helpers use reflection, catch every exception, and
 * fall back to safe results: false, so the portrait lock applies, or the orientation left as it
 * was.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import com.videogo.app.BaseActivity
import unnamed.AxiomListener

open class BaseAxiomActivity : BaseActivity(), BaseAxiomContract.BaseAxiomView {

    override fun onCreate(bundle: Bundle?) {
        // On API 26 a translucent or floating activity gets its fixed orientation cleared;
        // every other activity is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation()
        } else
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The orientation must be decided before super.onCreate, which is why it runs first.
        super.onCreate(bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissWaitingDialog()
        // This runs after the dialog is dismissed, so subclasses that override onDestroy must call
        // super to keep both steps.
        AxiomListener.removeCounter(this)
    }

    // Reads the window style and asks the hidden ActivityInfo.isTranslucentOrFloating through reflection.
    private fun isTranslucentOrFloating(): Boolean {
        var hasTranslucent: Boolean
        try {
            // Fetches the internal Window styleable array by reflection. A missing class, field or
            // method throws, and the activity is treated as opaque.
            val windowstyle = Class.forName("com.android.internal.R\$styleable").getField("Window")[null]
            val windowstyleArray = obtainStyledAttributes(windowstyle as IntArray)
            val isTranslucentOrFloating = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating", TypedArray::class.java)
            isTranslucentOrFloating.isAccessible = true
            // The method is static, so it is invoked with a null receiver.
            hasTranslucent = isTranslucentOrFloating.invoke(null, windowstyleArray) as Boolean
            isTranslucentOrFloating.isAccessible = false
        } catch (e: Exception) {
            hasTranslucent = false
            e.printStackTrace()
        }
        return hasTranslucent
    }

    // Resets the orientation held in the private Activity.mActivityInfo field.
    private fun fixOrientation(): Boolean {
        var isSuccess = true
        try {
            val mActivityInfo = Activity::class.java.getDeclaredField("mActivityInfo")
            mActivityInfo.isAccessible = true
            (mActivityInfo[this] as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            mActivityInfo.isAccessible = false
        } catch (e: Exception) {
            isSuccess = false
            e.printStackTrace()
        }
        return isSuccess
    }
}
