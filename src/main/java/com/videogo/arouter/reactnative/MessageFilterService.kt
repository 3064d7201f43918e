/*
 * One navigation call into the message filter page, passing the candidate devices, the serial
 * currently selected and an optional date; the device list is declared as a mutable list.
 */
package com.videogo.arouter.reactnative

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx

/**
 * Opens the React page where the user picks which device's messages (and which day) the message
 * tab shows. Reached by path "/reactnative/messagefilter".
 */
interface MessageFilterService : IProvider {

    fun goToMessageFilter(
        context: Context,
        deviceInfoExList: MutableList<DeviceInfoEx>,
        selectedDeviceSerial: String,
        selectedDate: String?
    )
}
