/*
 * Pairs a device with one of its cameras and reads serial, id, channel and type freshly from them
 * on each access.
 */
package com.videogo.pre.model.camera

import com.videogo.device.DeviceInfoEx
import unnamed.CameraInfo2
import unnamed.DeviceInfo2

/**
 * @Description: 设备通道信息Pair类
 */
class DeviceCameraPair(
    val device: DeviceInfo2,
    val camera: CameraInfo2,
) {

    val deviceSerial: String
        get() = device.serialNumber


    /**
     * Device id comes from addTime.
     */
    val deviceDbId: Long
        get() = device.addTime


    val channelNo: Int
        get() = camera.channelIndex


    val channelType: Int
        get() = camera.channelStatus


    /**
     * True when device is not a DeviceInfoEx.
     */
    val isLocal: Boolean
        get() = device !is DeviceInfoEx

}
