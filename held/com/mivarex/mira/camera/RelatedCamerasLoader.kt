package com.mivarex.mira.camera

import com.videogo.camera.CameraInfoEx
import com.videogo.devicemgt.RelatedDeviceInfoCtrl
import unnamed.CallableSource
import unnamed.Observable

internal class RelatedCamerasLoader(private val deviceId:String) : CallableSource {
    /**
     * The lookup runs inside defer, so it happens at subscription time on the scheduler chosen by
     * applySchedulers.
     */
    override fun call(): Any? {

        val list = RelatedDeviceInfoCtrl.findRelatedCameras(deviceId)
        return Observable.just(list as List<CameraInfoEx>)
    }
}
