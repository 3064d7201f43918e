/*
 * Handles the wait button of the leave-confirmation dialog by recording a tracking event and
 * closing the dialog, leaving the activity running.
 */
package com.mivarex.mira.add.netconnect

import android.content.DialogInterface
import unnamed.ActionTracker

internal class WaitClickListener(private val activity: SmartAddCameraActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ActionTracker.track(170051)
        dialog?.dismiss()
    }
}
