/*
 * Wired-hint handler: logs event 170056, then switches the shared config type to wired and opens
 * the wired confirm screen.
 */
package com.mivarex.mira.add.netconnect.result

import android.view.View
import unnamed.ActionTracker

internal class IpcWiredTipsListener(private val activity: IpcApNetConfigFailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        ActionTracker.track(170056)
        activity.goToWiredConnect()
    }
}
