/*
 * Picks which card manager draws a DeviceInfoEx. Specific device models map to the fixed numbers 2
 * through 7, and all other devices map to 0 or 1 by type and channel count.
 */
package com.mivarex.mira.cameralist.home.pad.page

import com.mivarex.mira.cameralist.base.multiadapter.recycler.holder.ViewHolderManager
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel

import unnamed.ViewHolderManagerGroup

class DeviceTypeResolver(private val m: ArrayList<ViewHolderManager<*, *>>, manager: List<ViewHolderManager<*, *>>): ViewHolderManagerGroup<Any>(manager) {

    /**
     * The numbers match the order in which the fragment adds managers: 0 single-channel, 1
     * multi-channel, 2 pyro, 3 alarm host, 4 doorbell, 5 VIS, 6 DoorDsk, 7 W2S. An item that is
     * not a DeviceInfoEx makes the cast throw.
     */
    override fun getManagerIndex(item: Any): Int {

        var deviceEx = item as DeviceInfoEx

        if (deviceEx.deviceModel == DeviceModel.EVBEZA) {
            return 2;
        }

        if (deviceEx.deviceModel == DeviceModel.SCP || deviceEx.deviceModel == DeviceModel.SCP_AXIOM) {
            return 3;
        }

        if (deviceEx.deviceModel == DeviceModel.DOORBELL) {
            return 4;
        }

        if (deviceEx.deviceModel == DeviceModel.VIS) {
            return 5;
        }

        if (deviceEx.deviceModel == DeviceModel.DOORDSK) {
            return 6;
        }

        if (deviceEx.deviceModel == DeviceModel.W2S) {
            return 7;
        }

        // Example: deviceType 1 with 1 channel gives 0, and with 4 channels gives 1. Any other
        // deviceType gives 1 whatever its channel count.
        if (deviceEx.deviceType == 1) {
            if (deviceEx.channelCount <= 1) {
                return 0;
            } else {
                return 1;
            }
        }
        else {
            return 1;
        }
    }
}
