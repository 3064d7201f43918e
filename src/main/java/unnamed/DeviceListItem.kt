/*
 * Wraps one DeviceInfo2 in its own item type, holding nothing else.
 */
package unnamed

class DeviceListItem(val device: DeviceInfo2)
