package unnamed

/** Posted on the EventBus after a device accepted a new DHCP setting: 1 on, 0 off. */
class NetConfigChangedEvent(val dhcpStatus: Int)
