/*
 * Defines the contract for the camera-adding screen. The presenter adds nothing to the base
 * presenter. The view receives callbacks from the main thread for LAN (SADP) and cloud discovery,
 * device addition, Wi-Fi configuration success, timeouts, countdown ticks and errors. For most
 * add-failure codes, onFatalError follows onError.
 */
package com.mivarex.mira.add.netconnect

import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BaseContract
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo

interface SmartAddCameraContract {
    interface Presenter : BaseContract.Presenter

    interface SmartAddCameraView : BaseContract.View {
        fun onSadpDeviceFound(sadpDevice: SadpDeviceInfo)
        fun onRemoteDeviceFound(searchDeviceInfo: SearchDeviceInfo)
        fun onRemoteDeviceNeedPassword(searchDeviceInfo: SearchDeviceInfo)
        fun onDeviceAdded(deviceInfo: DeviceInfoEx?)
        fun onWifiConfigSuccess()
        fun onSearchTimeout()
        fun onConfigTimeout()
        fun onCountdownTick(countdownSeconds: Int)
        fun onError(errorCode: Int, message: String)
        fun onFatalError()
    }
}
