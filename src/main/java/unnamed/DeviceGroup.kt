package unnamed

/** A device found by a search, with those of its channels that matched (maybe none). */
class DeviceGroup(val device: DeviceInfo2, val cameras: List<CameraInfo2>)
