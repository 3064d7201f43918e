/*
 * Pairs a required primary channel with an optional secondary one for the same device; the
 * two-argument constructor leaves secondaryChannel null.
 */
package unnamed

class TwoChannelItem(val primaryChannel: CameraInfo2, val device: DeviceInfo2) {
    var secondaryChannel: CameraInfo2? = null

    constructor(primaryChannel: CameraInfo2, secondaryChannel: CameraInfo2, device: DeviceInfo2) : this(primaryChannel, device) {
        this.secondaryChannel = secondaryChannel
    }
}
