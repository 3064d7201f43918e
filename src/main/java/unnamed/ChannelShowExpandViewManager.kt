package unnamed

/** Channel row of the favourites channel picker. */
class ChannelShowExpandViewManager(listener: DeviceItemListener) : ChannelHolderManager<ChannelItemViewHolder>(listener)
