/*
 * Adapts an expandable device list for channel selection: only DeviceInfo2 groups have children,
 * and getChild wraps each channel with its device in a CameraChannelPair for the child view
 * managers.
 */
package com.mivarex.mira.cameralist.liveone.line.adapter

import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.videogo.device.DeviceModel
import unnamed.CameraChannelPair
import unnamed.CameraInfo2
import unnamed.DeviceInfo2

class LiveOneSelectChannelListAdapter : BaseExpandMultiItemAdapter() {

    /**
     * Non-device groups have no children. A password-enabled device with exactly one channel shows
     * zero children unless its model is DOORDSK, so a password-enabled device with two channels
     * lists both.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val group = getGroup(groupPosition)
        if (group !is DeviceInfo2) {
            return 0
        }
        // a single channel is not listed under its device, except on DOORDSK devices
        return if (group.isPasswordEnabled
            && countChildren(group) == 1
            && group.deviceModel != DeviceModel.DOORDSK
        ) 0 else countChildren(group)
    }

    /**
     * A device whose channels list is null counts as zero children.
     */
    private fun countChildren(group: DeviceInfo2?): Int {
        return if (getChildList(group) == null) {
            0
        } else {
            getChildList(group)!!.size
        }
    }

    private fun getChildList(group: DeviceInfo2?): List<CameraInfo2>? {
        return group?.channels
    }

    /**
     * The bounds check uses the full channel count, not getChildrenCount, so a hidden single
     * channel can still be fetched at index 0. Out-of-range positions and non-device groups give
     * null.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        val group = getGroup(groupPosition)
        if (group !is DeviceInfo2) {
            return null
        }

        if (getChildList(group) == null || !(childPosition < countChildren(group))) {
            return null
        }

        val body = getChildList(group)?.get(childPosition)!!
        return CameraChannelPair(group, body)
    }
}
