/*
 * Wraps one channel and its device in its own item type, holding nothing else.
 */
package unnamed

class ZeroChannelItem(val channel: CameraInfo2, val device: DeviceInfo2)
