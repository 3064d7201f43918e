/*
 * Handles the exit button of the leave-confirmation dialog: it records a tracking event, closes
 * the dialog, then lets the activity go to Wi-Fi input or finish.
 */
package com.mivarex.mira.add.netconnect

import android.content.DialogInterface
import unnamed.ActionTracker

internal class ExitClickListener(private val activity: SmartAddCameraActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ActionTracker.track(170050)
        dialog?.dismiss()
        activity.navigateToApInput()
    }
}
