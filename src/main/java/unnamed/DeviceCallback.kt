/*
 * Callbacks for taps on a device, a camera group or a channel.
 */
package unnamed

interface DeviceCallback {
    fun onDeviceClick(deviceInfo: DeviceInfo2)

    fun onGroupClick(cameraGroup: CameraGroup)

    fun onChannelClick(cameraInfo: CameraInfo2)
}
