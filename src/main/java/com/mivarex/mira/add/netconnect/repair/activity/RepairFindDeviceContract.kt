/*
 * Defines the view and presenter roles for the repair search. The view receives either the found
 * device or a notice that the device is not on the same local network.
 */
package com.mivarex.mira.add.netconnect.repair.activity

import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BaseContract

interface RepairFindDeviceContract {
    interface Presenter : BaseContract.Presenter {

    }

    interface  View2: BaseContract.View {
        fun onDeviceFound(deviceInfo: SadpDeviceInfo)
        fun showNotInSameLan()
    }
}
