/*
 * Identifies one camera by one of two identities, and isLocal chooses which one counts: a serial
 * for cloud cameras, or a database id plus channel type for local ones. Only the two public
 * constructors set the fields, and every setter is private, so a pair never changes after
 * construction. Instances travel through a Parcel field by field. equals, hashCode and toString
 * each branch on isLocal, so fields of the other identity are ignored.
 */
package com.videogo.pre.model.camera

import android.os.Parcel
import android.os.Parcelable
import com.videogo.device.BaseDmInfo

/**
 * A camera named by where it lives, small enough to pass between pages: a cloud camera by its
 * device serial and channel number, a local (LAN) camera by its device's database id, channel
 * number and channel type. The playback picker hands a list of them back as its BaseDmInfo list.
 */
class SimpleDeviceCameraPair : BaseDmInfo {
    var deviceSerial: String? = null
        private set
    var deviceDbId: Long = 0
        private set
    var channelNo: Int = 0
        private set
    var channelType: Int = 0
        private set

    /** True for a local device, named by its database id rather than by a serial. */
    var isLocal: Boolean = false
        private set

    /** A cloud camera. */
    constructor(deviceSerial: String?, channelNo: Int) {
        this.deviceSerial = deviceSerial
        this.channelNo = channelNo
        this.isLocal = false
    }

    /** A local camera. */
    constructor(deviceDbId: Long, channelNo: Int, channelType: Int) {
        this.deviceDbId = deviceDbId
        this.channelNo = channelNo
        this.channelType = channelType
        this.isLocal = true
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, long, int, int, then the flag as an
     * int. Changing either side alone shifts every later read.
     */
    private constructor(parcel: Parcel) {
        deviceSerial = parcel.readString()
        deviceDbId = parcel.readLong()
        channelNo = parcel.readInt()
        channelType = parcel.readInt()
        isLocal = parcel.readInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceSerial)
        dest.writeLong(deviceDbId)
        dest.writeInt(channelNo)
        dest.writeInt(channelType)
        dest.writeInt(if (isLocal) 1 else 0)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleDeviceCameraPair) return false
        // Pairs of different kinds are never equal, even on the same channel. For example, a cloud
        // pair and a local pair, both on channel 1, stop here with false.
        if (isLocal != other.isLocal || channelNo != other.channelNo) return false
        return if (isLocal) {
            deviceDbId == other.deviceDbId && channelType == other.channelType
        } else {
            deviceSerial == other.deviceSerial
        }
    }

    /**
     * Hashes only the fields that equals compares for the same kind, so equal pairs always hash
     * alike. The local branch uses only the low 32 bits of deviceDbId, and a null serial hashes as
     * 0.
     */
    override fun hashCode(): Int {
        return if (isLocal) {
            ((527 + deviceDbId.toInt()) * 31 + channelNo) * 31 + channelType
        } else {
            ((deviceSerial?.hashCode() ?: 0) + 93) * 31 + channelNo
        }
    }

    override fun toString(): String {
        return if (isLocal) "SimpleDeviceCameraPair(local $deviceDbId/$channelType/$channelNo)"
        else "SimpleDeviceCameraPair($deviceSerial/$channelNo)"
    }

    companion object CREATOR : Parcelable.Creator<SimpleDeviceCameraPair> {
        override fun createFromParcel(parcel: Parcel): SimpleDeviceCameraPair = SimpleDeviceCameraPair(parcel)
        override fun newArray(size: Int): Array<SimpleDeviceCameraPair?> = arrayOfNulls(size)
    }
}
