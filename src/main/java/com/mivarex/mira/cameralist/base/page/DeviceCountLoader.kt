/*
 * Pushes the current device count to CameraListCtrl from the size of DeviceManager's device list
 * copy, then signals EventStream with one null item and completion. On a VideoGoNetSDKException it
 * prints the trace and calls only onError, with no onCompleted.
 */
package com.mivarex.mira.cameralist.base.page

import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.CameraListCtrl
import unnamed.DeviceManager
import unnamed.EventStream
import unnamed.StreamSubscriber

/**
 * 加载数量
 */
internal object DeviceCountLoader : EventStream.OnSubscribe<Void> {
    override fun call(subscriber: StreamSubscriber<*>) {
        @Suppress("unchecked_cast")
        subscriber as StreamSubscriber<Void>
        try {
            //更新首页显示设备个数
            val cameraListCtrl = CameraListCtrl.getInstance()
            val deviceManager = DeviceManager.getInstance()
            cameraListCtrl.updateDeviceCount(deviceManager.getDeviceListCopy().size)

            subscriber.onNext(null)
            subscriber.onCompleted()
        } catch (e: VideoGoNetSDKException) {
            e.printStackTrace()
            subscriber.onError(e)
        }

    }
}
