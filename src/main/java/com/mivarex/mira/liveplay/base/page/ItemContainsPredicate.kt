/*
 * Predicate that returns true when the given entry, null included, is present in the wrapped list.
 */
package com.mivarex.mira.liveplay.base.page

import unnamed.DeviceChannelPair

private class ItemContainsPredicate(private val list: List<DeviceChannelPair?>) : (DeviceChannelPair?) -> Boolean {
    override fun invoke(item: DeviceChannelPair?) = item in list
}
