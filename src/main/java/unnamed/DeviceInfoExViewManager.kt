package unnamed

/** Device row of the single-channel picker. */
class DeviceInfoExViewManager(listener: DeviceItemListener) : DeviceGroupViewManager(listener)
