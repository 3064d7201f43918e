/*
 * Sends a title-bar back tap to the activity's back handling, which asks before leaving.
 */
package com.mivarex.mira.add.netconnect

import android.view.View

internal class BackClickListener(private val activity: SmartAddCameraActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
