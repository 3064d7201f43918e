/*
 * Supplies Observable.defer with a one-item observable holding the cameras RelatedDeviceInfoCtrl
 * finds related to the given device id.
 */
package com.mivarex.mira.camera

import com.videogo.camera.CameraInfoEx
import com.videogo.devicemgt.RelatedDeviceInfoCtrl
import rx.functions.Func0
import rx.Observable
internal class RelatedCamerasLoader(private val deviceId:String) : Func0<Observable<List<CameraInfoEx>>> {
    override fun call(): Observable<List<CameraInfoEx>> {

        val list = RelatedDeviceInfoCtrl.findRelatedCameras(deviceId)
        return Observable.just(list as List<CameraInfoEx>)
    }
}
