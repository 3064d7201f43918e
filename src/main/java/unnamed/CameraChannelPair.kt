/*
 * A pair compared by value: two pairs are equal when both the device and the channel are equal.
 * The hash is built from the same two fields, so a pair works as a map key or set member.
 */
package unnamed

/**
 * One channel of a device, as the channel lists show it: the device together with one of its
 * channels. iCameraInfo is the channel under the name some list managers use.
 */
class CameraChannelPair(val device: DeviceInfo2, val channel: CameraInfo2) {

    val iCameraInfo: CameraInfo2
        get() = channel

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraChannelPair) return false
        return device == other.device && channel == other.channel
    }

    override fun hashCode(): Int = device.hashCode() * 31 + channel.hashCode()
}
