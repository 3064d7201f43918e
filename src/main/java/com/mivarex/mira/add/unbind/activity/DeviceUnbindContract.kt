/*
 * Contract between the unbind screen and its presenter. The view is told of a found device, a
 * search timeout, or a failure to start searching.
 */
package com.mivarex.mira.add.unbind.activity

import com.videogo.app.BaseContract
import com.videogo.device.SADPDevice

interface DeviceUnbindContract {

    interface Presenter : BaseContract.Presenter {

    }

    interface DeviceUnbindView : BaseContract.View {

        fun onDeviceFound(device: SADPDevice)

        fun onSearchTimeout()

        fun onSearchFailed()
    }
}
