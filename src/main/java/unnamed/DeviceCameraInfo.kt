package unnamed

/**
 * Another name of DeviceChannelPair (a device and one of its channels, as the play windows show
 * them), used by the door unlock component.
 */
typealias DeviceCameraInfo = DeviceChannelPair
