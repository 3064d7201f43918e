/*
 * Decides which devices and channels are accepted, one predicate for each.
 */
package unnamed

interface ItemFilter {
    fun acceptDevice(deviceInfoEx: DeviceInfo2): Boolean

    fun acceptChannel(cameraInfo: CameraInfo2): Boolean
}
