package unnamed

import com.videogo.pre.model.camera.SimpleDeviceCameraPair

/** The "recently played" card of the home list: the channels played last, newest first. */
class ChannelItemModel(val memoryChannels: List<SimpleDeviceCameraPair>)
