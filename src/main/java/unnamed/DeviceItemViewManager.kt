package unnamed

/** Channel row (a device-channel pair) of the live view channel picker. */
class DeviceItemViewManager(listener: DeviceItemListener) : ChannelHolderManager<ChannelItemViewHolder>(listener)
