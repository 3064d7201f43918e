/*
 * Exposes a device's common page and related actions: opening it by DeviceInfoEx, by serial or by
 * serial with options, refreshing one device or all, toggling it per serial, and sending a door
 * operation whose success is reported back through DoorOperateListener.
 */
package com.videogo.arouter

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx
import unnamed.DeviceInfo2

interface IHcCommonService : IProvider {

    fun openDeviceCommon(activity: Activity, deviceInfoEx: DeviceInfoEx)

    fun openDeviceCommonBySerial(activity: Activity, deviceSerial: String)

    fun refreshDevice(device: DeviceInfo2)

    fun openDeviceCommonWithOptions(currentActivity: Activity, deviceSerial: String, gotoAdvance: Boolean?, ruleId: Int?)

    fun callDoorOperate(context: Context, serialNo: String, operate: Int, listener: DoorOperateListener)

    fun refreshAll()

    fun setCommonEnabled(serial: String,enabled:Boolean)

    interface DoorOperateListener {
        fun doorOperateCallback(isSuccess: Boolean)
    }

    companion object
}
