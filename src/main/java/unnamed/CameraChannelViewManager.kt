package unnamed

/** Channel row of the single-channel picker (live view of one channel). */
class CameraChannelViewManager(listener: DeviceItemListener) : ChannelHolderManager<ChannelItemViewHolder>(listener)
