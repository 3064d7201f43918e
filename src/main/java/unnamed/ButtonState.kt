package unnamed

/**
 * What an operation button is bound to: the selected camera of the live view (device, channel,
 * deviceInfo/cameraInfo, isLocal, displayName, hasExtendedMode ...), null when none is selected.
 */
typealias ButtonState = DeviceChannelPair
