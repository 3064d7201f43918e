/*
 * Holds a flat list of card items: either a device followed by one CameraChannelPair per channel,
 * or a copy of a given list.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.model

import unnamed.CameraChannelPair
import unnamed.DeviceInfo2

class BaseCardListInfo() {
    var items: MutableList<Any> = mutableListOf()

    // multi channels device
    constructor(deviceInfo: DeviceInfo2) : this() {
        items.clear()
        // Example: a device with 3 channels yields 4 items, with the device first.
        items.add(deviceInfo)
        deviceInfo.channels.forEach {
            items.add(CameraChannelPair(deviceInfo, it))
        }
    }

    constructor(deviceList: MutableList<Any>) : this() {
        items.clear()
        // addAll copies the element references, so later adds or removes on deviceList do not
        // change items.
        items.addAll(deviceList)
    }

}
