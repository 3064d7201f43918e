package unnamed

/**
 * Another name of DeviceChannelPair (a device and one of its channels, as the live view plays it).
 */
typealias DeviceChannelHolder = DeviceChannelPair
