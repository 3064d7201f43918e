/*
 * Sends title-bar back clicks to the activity's step-based back handling.
 */
package com.mivarex.mira.add.component.activate

import android.view.View

class BackClickListener(private val activity: ActivateActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.handleBack(activity.step)
    }
}
