/*
 * Feeds an expandable list where each DeviceInfo2 group expands into its channels, and each child
 * is the device paired with one channel as a CameraChannelPair.
 */
package com.mivarex.mira.cameralist.live.line.adapter

import com.mivarex.mira.cameralist.base.multiadapter.expandlistview.BaseExpandMultiItemAdapter
import com.videogo.device.DeviceModel
import unnamed.CameraChannelPair
import unnamed.CameraInfo2
import unnamed.DeviceInfo2
open class LineCheckBoxChannelListAdapter : BaseExpandMultiItemAdapter() {

    /**
     * Returns null for non-device groups, devices without a channel list, and positions past the
     * channel count.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        val group = getGroup(groupPosition)
        if (group is DeviceInfo2) {
            val channelInfoList = getChannels(group)
            if (null != channelInfoList && childPosition < countChannels(group)) {
                return CameraChannelPair(group, channelInfoList[childPosition])
            }
        }
        return null
    }

    /**
     * 带密码的单通道设备（DOORDSK 除外）不展开通道
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val group = getGroup(groupPosition)
        if (group is DeviceInfo2) {
            // A password-enabled device with one channel shows no children, while the same device
            // as DOORDSK, or with two channels, shows them all.
            if (group.isPasswordEnabled
                && countChannels(group) == 1
                && group.deviceModel != DeviceModel.DOORDSK
            ) {
                return 0
            } else {
                return countChannels(group)
            }
        } else {
            return 0
        }
    }

    /**
     * return 一个设备有多少个通道
     */
    private fun countChannels(group: DeviceInfo2): Int {
        val cameraList = getChannels(group)
        var count = 0
        // A null channel list counts as zero channels.
        if (null != cameraList) {
            count = cameraList.size
        }
        return count
    }

    private fun getChannels(group: DeviceInfo2?): List<CameraInfo2>? {
        return group?.channels
    }
}
