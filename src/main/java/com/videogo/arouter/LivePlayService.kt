/*
 * Declares live-view entry points: building a live fragment from device and camera pairs, opening
 * live view for a device, serial, camera or camera list, and querying or adding cameras on such a
 * fragment. Only startLivePlay has a body; it resolves the camera through CameraManager and then
 * delegates to openLiveCamera or openLiveBySerial, so implementers supply just the abstract
 * members.
 */
package com.videogo.arouter

import android.content.Context
import android.support.v4.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.CameraInfo2
import unnamed.DeviceInfo2

interface LivePlayService : IProvider {
    fun createLiveFragment(
        pairs: ArrayList<SimpleDeviceCameraPair>,
    ): Fragment

    fun openLive(
        context: Context
    )

    fun openLiveDevice(
        context: Context,
        device: DeviceInfo2
    )

    fun openLiveBySerial(
        context: Context,
        deviceSerial: String,
        launchType: Int
    )

    fun openLiveCamera(
        context: Context,
        cameraInfo: CameraInfo2
    )

    /**
     * Opens the live view of channel channelNo of device deviceSerial (a zone's linked camera);
     * a channel not in the camera list opens the device's live view.
     */
    fun startLivePlay(context: Context, deviceSerial: String, channelNo: Int) {
        // The lookup goes through the CameraManager singleton by serial and channel; a null result
        // means no camera is known for that pair.
        val camera = unnamed.CameraManager.getInstance().getCamera(deviceSerial, channelNo)
        if (camera != null) {
            openLiveCamera(context, camera)
        } else {
            // The fallback passes launch type 0, the same value openLiveCameraList uses as its
            // default.
            openLiveBySerial(context, deviceSerial, 0)
        }
    }
    fun openLiveCameraList(
        context: Context,
        cameraInfoList: List<CameraInfo2>,
        launchType: Int = 0
    )

    /**
     * liveFun defaults to true, so callers that omit it get the live behaviour.
     */
    fun openLiveCameras(
        context: Context,
        pairs: ArrayList<SimpleDeviceCameraPair>,
        liveFun:Boolean=true
    )

    fun getSelectedCameras(
        fragment: Fragment,
        selectedCameras: ArrayList<SimpleDeviceCameraPair>,
    ): List<SimpleDeviceCameraPair>

    fun isCameraInFragment(
        fragment: Fragment,
        pair: SimpleDeviceCameraPair
    ): Boolean

    fun isDeviceInFragment(
        fragment: Fragment,
        deviceInfo: DeviceInfo2,
    ): Boolean

    fun addCamerasToFragment(
        fragment: Fragment,
        selectedCameras: ArrayList<SimpleDeviceCameraPair>,
    )

    companion object
}
