/*
 * Gathers the cloud and local devices into one list and converts between channel objects and the
 * pairs that name them. Every lookup starts from getDeviceList, which is rebuilt from
 * DeviceManager and LocalDeviceManager2 on each call, so a result reflects the managers at that
 * moment. findChannel resolves a pair back to its device and channel, toPair does the reverse, and
 * the list conversions build on these two, dropping entries that no longer resolve. A local device
 * is named by its add time plus channel number and type; a cloud device by its serial plus channel
 * number.
 */
package com.mivarex.mira.others

import android.os.Parcelable
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import unnamed.CameraChannelPair
import unnamed.CameraGroup
import unnamed.CameraInfo2
import unnamed.CameraManager
import unnamed.DeviceInfo2
import unnamed.DeviceManager
import unnamed.FavoriteChannel
import unnamed.LocalDeviceManager2

/**
 * What the channel lists need to know about the account's devices and the phone's local devices,
 * and the conversions between the ways the pages name a channel: the channel itself
 * (CameraInfo2), a device-channel pair, a SimpleDeviceCameraPair passed between pages, and a
 * favourites entry (FavoriteChannel).
 */
object CameraListUtils {

    /** The account's (cloud) devices followed by the phone's local devices. */
    @JvmStatic
    fun getDeviceList(): List<DeviceInfo2> {
        // A new ArrayList on every call, with cloud devices first and local devices after them.
        val list = ArrayList<DeviceInfo2>()
        list.addAll(DeviceManager.getInstance().deviceListCopy)
        list.addAll(LocalDeviceManager2.getInstance().deviceList)
        return list
    }

    /** Every channel of every device of getDeviceList. */
    @JvmStatic
    fun getChannelList(): List<CameraInfo2> {
        val list = ArrayList<CameraInfo2>()
        for (device in getDeviceList()) {
            // A device whose channels are null adds nothing.
            device.channels?.let { list.addAll(it) }
        }
        return list
    }

    /** The account's cloud cameras. */
    @JvmStatic
    fun getCameraList(): List<CameraInfo2> = ArrayList<CameraInfo2>(CameraManager.getInstance().cameraList)

    /** The device that a channel belongs to, among getDeviceList; null when it is gone. */
    @JvmStatic
    fun findDevice(channel: CameraInfo2): DeviceInfo2? =
        getDeviceList().firstOrNull { device -> device.channels?.any { it === channel } == true }

    /** The channel that a pair names, when its device and channel still exist. */
    @JvmStatic
    fun findChannel(pair: SimpleDeviceCameraPair): CameraChannelPair? {
        for (device in getDeviceList()) {
            // Local pairs match only devices that aren't DeviceInfoEx, by add time. Cloud pairs
            // match only DeviceInfoEx devices, by serial.
            val matches = if (pair.isLocal) {
                device !is DeviceInfoEx && device.addTime == pair.deviceDbId
            } else {
                device is DeviceInfoEx && device.deviceId == pair.deviceSerial
            }
            if (!matches) continue
            // For a local pair, the pair's channelType is compared with channelStatus, the field
            // toPair stored in it. A cloud pair matches on channel number alone.
            val channel = device.channels?.firstOrNull {
                it.channelIndex == pair.channelNo && (!pair.isLocal || it.channelStatus == pair.channelType)
            } ?: return null
            return CameraChannelPair(device, channel)
        }
        return null
    }

    /** The pair that names a channel of a device. */
    @JvmStatic
    fun toPair(device: DeviceInfo2, channel: CameraInfo2): SimpleDeviceCameraPair =
        if (device is DeviceInfoEx) {
            // A cloud pair carries serial and channel number only. The local form below also
            // carries channelStatus, which findChannel checks again.
            SimpleDeviceCameraPair(device.deviceId, channel.channelIndex)
        } else {
            SimpleDeviceCameraPair(device.addTime, channel.channelIndex, channel.channelStatus)
        }

    /** Pairs for channels; channels whose device is gone are left out. */
    @JvmStatic
    fun channelsToPairs(channels: List<CameraInfo2?>?): ArrayList<SimpleDeviceCameraPair> {
        val pairs = ArrayList<SimpleDeviceCameraPair>()
        for (channel in channels.orEmpty()) {
            // Null entries are skipped.
            if (channel == null) continue
            // Channels that no device of getDeviceList holds (compared by identity) are left out.
            val device = findDevice(channel) ?: continue
            pairs.add(toPair(device, channel))
        }
        return pairs
    }

    /**
     * Same result as channelsToPairs, as are the next two.
     */
    @JvmStatic
    fun camerasToPairs(cameras: List<CameraInfo2?>?): ArrayList<SimpleDeviceCameraPair> = channelsToPairs(cameras)

    @JvmStatic
    fun toSimpleDeviceCameraPair(channels: List<CameraInfo2?>?): ArrayList<SimpleDeviceCameraPair> = channelsToPairs(channels)

    @JvmStatic
    fun toSimpleDeviceCameraPairs(channels: List<CameraInfo2?>?): ArrayList<SimpleDeviceCameraPair> = channelsToPairs(channels)

    /** The channels that pairs (given as Parcelables by the pages) name, when they still exist. */
    @JvmStatic
    fun toCameraInfoList(pairs: List<Parcelable?>?): List<CameraInfo2> =
        pairs.orEmpty().filterIsInstance<SimpleDeviceCameraPair>().mapNotNull { findChannel(it)?.channel }

    /**
     * The items of a list of played channels that still exist, as pairs. Items may be pairs,
     * device-channel pairs or channels.
     */
    @JvmStatic
    fun filterMemoryChannels(channels: List<*>?): List<SimpleDeviceCameraPair> =
        toDeviceCameraPairs(channels)

    /**
     * Same result as filterMemoryChannels.
     */
    @JvmStatic
    fun filterChannels(channels: List<*>?): List<SimpleDeviceCameraPair> = toDeviceCameraPairs(channels)

    /**
     * Turns mixed items into pairs in input order, without repeats; a null list gives an empty
     * one.
     */
    @JvmStatic
    fun toDeviceCameraPairs(channels: List<*>?): List<SimpleDeviceCameraPair> {
        val list = ArrayList<SimpleDeviceCameraPair>()
        for (item in channels.orEmpty()) {
            // A pair is kept only while findChannel still resolves it. A CameraChannelPair is
            // converted without a lookup. A channel needs a device holding that very object.
            // Anything else, null included, is dropped.
            val pair = when (item) {
                is SimpleDeviceCameraPair -> if (findChannel(item) != null) item else null
                is CameraChannelPair -> toPair(item.device, item.channel)
                is CameraInfo2 -> findDevice(item)?.let { toPair(it, item) }
                else -> null
            }
            // contains relies on SimpleDeviceCameraPair's equals, so of two equal pairs only the
            // first stays; for example, [p, p] gives [p].
            if (pair != null && !list.contains(pair)) {
                list.add(pair)
            }
        }
        return list
    }

    /** The channels of a list of played channels that still exist. */
    @JvmStatic
    fun getSelectedCameraList(channels: List<*>?): List<CameraInfo2> =
        toDeviceCameraPairs(channels).mapNotNull { findChannel(it)?.channel }

    /** The channels of a favourites group that still exist. */
    @JvmStatic
    fun getGroupChannels(channels: List<FavoriteChannel?>?): List<CameraInfo2> {
        val list = ArrayList<CameraInfo2>()
        for (fc in channels.orEmpty()) {
            if (fc == null) continue
            // A local favourite's deviceId fills the pair's add-time slot and its channel type is
            // kept. A cloud favourite gives serial and number, the two forms findChannel expects.
            val pair = if (fc.isLocal) {
                SimpleDeviceCameraPair(fc.deviceId, fc.channelNo, fc.channelType)
            } else {
                SimpleDeviceCameraPair(fc.deviceSerial, fc.channelNo)
            }
            // Favourites whose channel no longer resolves are skipped.
            findChannel(pair)?.let { list.add(it.channel) }
        }
        return list
    }

    /** Favourites entries for pairs. */
    @JvmStatic
    fun toFavoriteChannels(pairs: List<SimpleDeviceCameraPair?>?): List<FavoriteChannel> =
        pairs.orEmpty().filterNotNull().map {
            // The second argument is the add time as text for a local entry and the serial for a
            // cloud one. Channel type and number pass through in both.
            if (it.isLocal) {
                FavoriteChannel(-1L, it.deviceDbId.toString(), 0, it.deviceDbId, it.channelType, it.channelNo)
            } else {
                FavoriteChannel(1L, it.deviceSerial, 1, -1L, it.channelType, it.channelNo)
            }
        }

    /**
     * What the share page is given for a favourites group: a JSON array of the group's cloud
     * channels ({"deviceSerial", "channelNo"}), the only ones that can be shared.
     */
    @JvmStatic
    fun getShareInfo(group: CameraGroup): String {
        val array = JsonArray()
        for (fc in group.channels) {
            // Local channels are skipped. A group of only local channels gives "[]".
            if (fc.isLocal) continue
            val item = JsonObject()
            item.addProperty("deviceSerial", fc.deviceSerial)
            item.addProperty("channelNo", fc.channelNo)
            array.add(item)
        }
        // For example, one cloud channel (serial S, channel 1) plus one local channel gives
        // [{"deviceSerial":"S","channelNo":1}].
        return array.toString()
    }
}
