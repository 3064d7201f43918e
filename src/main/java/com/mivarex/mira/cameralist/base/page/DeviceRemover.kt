/*
 * Removes one device for EventStream. It looks up the device by serial number in DeviceManager,
 * passes the result to CameraListCtrl.removeDevice, then emits one null item and completes. A
 * VideoGoNetSDKException is reported with onError followed by onCompleted.
 */
package com.mivarex.mira.cameralist.base.page

import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.CameraListCtrl
import unnamed.DeviceInfo2
import unnamed.DeviceManager
import unnamed.EventStream
import unnamed.StreamSubscriber

/**
 * 移除设备
 */
internal class DeviceRemover(private val deviceInfo: DeviceInfo2) : EventStream.OnSubscribe<Void> {
    override fun call(subscriber: StreamSubscriber<*>) {
        @Suppress("unchecked_cast")
        subscriber as StreamSubscriber<Void>
        try {
            val manager = DeviceManager.getInstance()

            // The lookup is by serial number, so this removes the manager's entry for that serial
            // rather than the deviceInfo passed in.
            val mDeviceInfoEx = manager.getDeviceBySerial(deviceInfo.serialNumber)
            CameraListCtrl.removeDevice(mDeviceInfoEx)

            subscriber.onNext(null)
            subscriber.onCompleted()
        } catch (e: VideoGoNetSDKException) {
            subscriber.onError(e)
            subscriber.onCompleted()
        }
    }
}
