/*
 * Declares, as an ARouter provider, the camera-list fragments other modules can build: an empty
 * one, a chooser that returns picked cameras, a per-pick selection variant, and a playback list
 * tied to a date. Results come back only through the nested listener interfaces, and only the two
 * chooser factories also take an optional completion callback.
 */
package com.videogo.arouter

import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.BaseDmInfo
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.CameraInfo2
import java.util.Calendar

interface CameraListService : IProvider {

    fun createEmptyFragment(): Fragment

    fun showCameras(context: Context, cameras: List<CameraInfo2>)

    fun createCameraFragment(cameras: ArrayList<SimpleDeviceCameraPair>, listener: CameraListCallback?, completion: CompletionCallback?): Fragment

    /**
     * Unlike createCameraFragment, each pick is reported singly through CameraSelectListener,
     * whatever multiSelect is set to.
     */
    fun createCameraFragmentWithSelection(cameras: ArrayList<SimpleDeviceCameraPair>, multiSelect: Boolean, listener: CameraSelectListener?, completion: CompletionCallback?): Fragment

    fun createPlaybackFragment(selectedDate: Calendar, cameras: ArrayList<SimpleDeviceCameraPair>,
                               dateSelectListener: DateSelectListener?): Fragment

    interface CameraListCallback {
        fun onCamerasChosen(cameras: List<SimpleDeviceCameraPair>)
    }

    interface CameraSelectListener {
        fun onCameraChosen(pair: SimpleDeviceCameraPair)
    }

    interface DateSelectListener {
        fun onDevicesDateSelected(device: List<out BaseDmInfo>, date: Calendar)
    }

    interface CompletionCallback {
        fun onComplete()
    }

    companion object
}
