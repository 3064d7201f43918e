package unnamed

/**
 * Device row of the favourites channel picker; selectedChannels are the channels picked when the
 * page opened.
 */
class DeviceExpandViewManager(listener: DeviceItemListener, val selectedChannels: ArrayList<CameraInfo2>) :
    DeviceGroupViewManager(listener)
