/*
 * Opens device settings screens; the general page accepts a DeviceInfo2, a DeviceInfoEx or just a
 * serial, while the network, storage and advanced pages are addressed by serial only.
 */
package com.videogo.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx
import unnamed.DeviceInfo2

interface DeviceSettingService : IProvider {
    fun openSettings(context: Context, deviceInfoEx: DeviceInfo2)
    fun openSettings(context: Context, deviceInfoEx: DeviceInfoEx)
    fun openSettingsBySerial(context: Context, serial:String)

    fun openNetworkSettings(context: Context, deviceSerial: String)
    fun openStorageSettings(context: Context, deviceSerial: String)
    fun openAdvancedSettings(context: Context, deviceSerial: String)
}
