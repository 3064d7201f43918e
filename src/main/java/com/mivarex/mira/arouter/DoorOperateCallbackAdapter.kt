/*
 * Adapts the dialog's operation listener to the common-service listener, reporting every completed
 * operation as true.
 */
package com.mivarex.mira.arouter

import com.mivarex.mira.pre.entraceguard.EntraceDoorOperateDialog
import com.videogo.arouter.IHcCommonService

internal class DoorOperateCallbackAdapter(private val callback: IHcCommonService.DoorOperateListener) : EntraceDoorOperateDialog.OnOperateListener {
    override fun onOperated() {
        callback.doorOperateCallback(true)
    }
}
