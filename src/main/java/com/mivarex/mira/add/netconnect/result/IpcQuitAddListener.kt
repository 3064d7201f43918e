/*
 * Quit handler: logs event 170055, then drops the shared add-device data and leaves the add flow.
 */
package com.mivarex.mira.add.netconnect.result

import android.view.View
import unnamed.ActionTracker

internal class IpcQuitAddListener(private val activity: IpcApNetConfigFailActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        ActionTracker.track(170055)
        activity.openActivityService()
    }
}
