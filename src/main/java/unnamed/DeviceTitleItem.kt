/*
 * Wraps one DeviceInfo2; DeviceTitleManager binds this type into a title row.
 */
package unnamed

class DeviceTitleItem(val device: DeviceInfo2)
