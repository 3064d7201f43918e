/*
 * Sends title-bar back taps to the activity's exit confirmation instead of finishing directly.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.view.View

internal class BackClickListener(private val activity: AddCardKeyfobActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.showExitDialog()
    }
}
