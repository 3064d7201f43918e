/*
 * Wraps a DeviceStatusExtInfo so it can be written to and read back from an Android Parcel, in the
 * same shape as the HiDDNS wrapper but with two fields. write sends an integer key and then, for
 * an instance not yet in the shared IdentityCollection, the serial string and the status int. read
 * takes them back in that same order, so the two methods must change together.
 */
package com.videogo.pre.model.device.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class DeviceStatusExtInfo$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.device.filter.DeviceStatusExtInfo> {

    /**
     * getParcel returns this same reference.
     */
    private com.videogo.pre.model.device.filter.DeviceStatusExtInfo deviceStatusExtInfo;

    public DeviceStatusExtInfo$$Parcelable(com.videogo.pre.model.device.filter.DeviceStatusExtInfo wrapped) {
        deviceStatusExtInfo = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(deviceStatusExtInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(com.videogo.pre.model.device.filter.DeviceStatusExtInfo info, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(info);
        // The instance was seen before in this parcel, so only its key is written; this happens,
        // for example, for the second of two references to one object.
        if (identity != -1) {
            // already written: only its identity goes out
            parcel.writeInt(identity);
        } else {
            // The order is key, then serial, then status; read expects exactly this order, and
            // swapping any two would misalign every value after them.
            parcel.writeInt(identityMap.put(info));
            parcel.writeString(info.realmGet$deviceSerial());
            parcel.writeInt(info.realmGet$unnormalStatus());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.videogo.pre.model.device.filter.DeviceStatusExtInfo getParcel() {
        return deviceStatusExtInfo;
    }

    public static com.videogo.pre.model.device.filter.DeviceStatusExtInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.videogo.pre.model.device.filter.DeviceStatusExtInfo) identityMap.get(identity);
        }
        // reserve a slot first so that a loop back to this instance is detected
        int reservation = identityMap.reserve();
        // A plain instance from the no-argument constructor, so its status stays 0 until it is set
        // below.
        com.videogo.pre.model.device.filter.DeviceStatusExtInfo info = new com.videogo.pre.model.device.filter.DeviceStatusExtInfo();
        identityMap.put(reservation, info);
        info.realmSet$deviceSerial(parcel.readString());
        info.realmSet$unnormalStatus(parcel.readInt());
        // The object is also stored under the key read from the parcel, so a later back reference
        // with that key yields this object.
        identityMap.put(identity, info);
        return info;
    }

    public static final Creator<DeviceStatusExtInfo$$Parcelable> CREATOR = new Creator<DeviceStatusExtInfo$$Parcelable>() {


        @Override
        public DeviceStatusExtInfo$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection per call mirrors writeToParcel, so keys never carry
            // across separate parcels.
            return new DeviceStatusExtInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public DeviceStatusExtInfo$$Parcelable[] newArray(int size) {
            return new DeviceStatusExtInfo$$Parcelable[size];
        }
    };
}
