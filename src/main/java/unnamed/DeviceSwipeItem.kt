/*
 * Wraps one DeviceInfo2 in its own item type, holding nothing else.
 */
package unnamed

class DeviceSwipeItem(val device: DeviceInfo2)
