/*
 * Loads the camera list for EventStream when the user is logged in to the cloud. It emits one null
 * item and then completes. On a VideoGoNetSDKException it reports onError followed by onCompleted.
 * Offline it emits nothing at all.
 */
package com.mivarex.mira.cameralist.base.page

import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.CameraListCtrl
import unnamed.EventStream
import unnamed.LocalInfo
import unnamed.StreamSubscriber

/**
 * 加载CameraList
 */
internal object CameraListLoader : EventStream.OnSubscribe<Void> {
    override fun call(subscriber: StreamSubscriber<*>) {
        @Suppress("unchecked_cast")
        subscriber as StreamSubscriber<Void>
        val isCloudLogin = LocalInfo.isCloudLogin()
        if (isCloudLogin) {
            try {
                val cameraListCtrl = CameraListCtrl.getInstance()
                // This call blocks, so it relies on the caller's subscribeOn IO scheduler to stay
                // off the main thread.
                cameraListCtrl.loadCameraList()

                subscriber.onNext(null)
                subscriber.onCompleted()
            } catch (e: VideoGoNetSDKException) {
                subscriber.onError(e)
                subscriber.onCompleted()
            }

        }
    }
}
