/*
 * Callbacks the list managers raise for item actions: expand toggles, channel taps, device and
 * group actions, refresh requests, and two canOpen checks that return whether a device or channel
 * may be opened. The managers here raise onExpandStateChanged, onChannelItemClick,
 * onChannelNotLinked and onDeviceDefend.
 */
package unnamed

import com.videogo.device.DeviceInfoEx

interface DeviceItemListener {
    fun onExpandStateChanged(position: Int, expand: Boolean)

    fun onChannelItemClick(deviceInfoEx: DeviceInfo2, cameraInfo2: CameraInfo2)

    /**
     * Takes a nullable DeviceInfoEx, unlike the other device callbacks.
     */
    fun onDeviceInfoSelected(deviceInfoEx: DeviceInfoEx?)

    fun onChannelNotLinked(deviceInfoEx: DeviceInfo2)

    fun onDeviceDelete(deviceInfoEx: DeviceInfo2)

    fun onDeviceRename(deviceInfoEx: DeviceInfo2)

    fun onDeviceSettings(deviceInfoEx: DeviceInfo2)

    fun onDeviceDetail(deviceInfoEx: DeviceInfo2)

    fun onDeviceAlarm(deviceInfoEx: DeviceInfo2)

    fun onDeviceUpgrade(deviceInfoEx: DeviceInfo2)

    fun onDeviceShare(deviceInfoEx: DeviceInfo2)

    fun onDeviceLink(deviceInfoEx: DeviceInfo2)

    fun onDeviceDefend(deviceInfoEx: DeviceInfo2)

    fun onRefreshRequested()

    fun onGroupSelected(cameraGroup: CameraGroup)

    fun onGroupEdit(cameraGroup: CameraGroup)

    fun onGroupDelete(cameraGroup: CameraGroup)

    fun canOpenDevice(deviceInfoEx: DeviceInfo2): Boolean

    fun canOpenChannel(cameraInfo: CameraInfo2): Boolean
}
