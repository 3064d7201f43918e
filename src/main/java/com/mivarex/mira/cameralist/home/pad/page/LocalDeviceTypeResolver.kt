/*
 * Picks the card manager for a LocalDevice from its channel count, using only the first two
 * entries of the shared manager list.
 */
package com.mivarex.mira.cameralist.home.pad.page

import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

import unnamed.ViewHolderManagerGroup

class LocalDeviceTypeResolver(private val m: ArrayList<ViewHolderManager<*, *>>, manager: List<ViewHolderManager<*, *>>): ViewHolderManagerGroup<Any>(manager) {

    override fun getManagerIndex(item: Any): Int {

        val device = item as LocalDevice

        // Exactly one channel gives 0 (single-channel card); zero or several channels give 1.
        return if (device.channelCount == 1) {
            0;
        } else {
            1;
        }
    }
}
