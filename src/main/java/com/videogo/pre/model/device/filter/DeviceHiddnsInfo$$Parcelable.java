/*
 * Wraps a DeviceHiddnsInfo so it can be written to and read back from an Android Parcel.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * and read methods, which share it. Because of this, an instance met twice in one parcel is sent
 * in full once and afterwards only as its integer key. read must consume the fields in exactly the
 * order write produces them, because a Parcel is read by position.
 */
package com.videogo.pre.model.device.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class DeviceHiddnsInfo$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.device.filter.DeviceHiddnsInfo> {

    /**
     * The wrapped instance; getParcel returns this same reference, not a copy.
     */
    private com.videogo.pre.model.device.filter.DeviceHiddnsInfo deviceHiddnsInfo;

    public DeviceHiddnsInfo$$Parcelable(com.videogo.pre.model.device.filter.DeviceHiddnsInfo wrapped) {
        deviceHiddnsInfo = wrapped;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(deviceHiddnsInfo, parcel, flags, new IdentityCollection());
    }

    /**
     * A key other than -1 from getKey means this info was already written into this parcel, so its
     * fields are not repeated; an object referenced twice costs its full fields once and a single
     * int the second time.
     */
    public static void write(com.videogo.pre.model.device.filter.DeviceHiddnsInfo info, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(info);
        if (identity != -1) {
            // already written: only its identity goes out
            parcel.writeInt(identity);
        } else {
            // The new key goes first so read can tell a fresh instance from a back reference; the
            // nine values after it must stay in step with the realmSet$ calls in read.
            parcel.writeInt(identityMap.put(info));
            parcel.writeInt(info.realmGet$hiddnsCmdPort());
            parcel.writeInt(info.realmGet$mappingHiddnsCmdPort());
            parcel.writeString(info.realmGet$deviceSerial());
            parcel.writeInt(info.realmGet$localHiddnsHttpPort());
            parcel.writeString(info.realmGet$domain());
            parcel.writeInt(info.realmGet$hiddnsHttpPort());
            parcel.writeInt(info.realmGet$mappingHiddnsHttpPort());
            parcel.writeInt(info.realmGet$upnpMappingMode());
            parcel.writeInt(info.realmGet$localHiddnsCmdPort());
        }
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public com.videogo.pre.model.device.filter.DeviceHiddnsInfo getParcel() {
        return deviceHiddnsInfo;
    }

    public static com.videogo.pre.model.device.filter.DeviceHiddnsInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.videogo.pre.model.device.filter.DeviceHiddnsInfo) identityMap.get(identity);
        }
        // reserve a slot first so that a loop back to this instance is detected
        int reservation = identityMap.reserve();
        // Built with the no-argument constructor, so this is a plain instance and not a
        // RealmObjectProxy.
        com.videogo.pre.model.device.filter.DeviceHiddnsInfo info = new com.videogo.pre.model.device.filter.DeviceHiddnsInfo();
        identityMap.put(reservation, info);
        info.realmSet$hiddnsCmdPort(parcel.readInt());
        info.realmSet$mappingHiddnsCmdPort(parcel.readInt());
        info.realmSet$deviceSerial(parcel.readString());
        info.realmSet$localHiddnsHttpPort(parcel.readInt());
        info.realmSet$domain(parcel.readString());
        info.realmSet$hiddnsHttpPort(parcel.readInt());
        info.realmSet$mappingHiddnsHttpPort(parcel.readInt());
        info.realmSet$upnpMappingMode(parcel.readInt());
        info.realmSet$localHiddnsCmdPort(parcel.readInt());
        // Registering the object under the key read from the parcel lets later back references
        // with that key return this same object.
        identityMap.put(identity, info);
        return info;
    }

    public static final Creator<DeviceHiddnsInfo$$Parcelable> CREATOR = new Creator<DeviceHiddnsInfo$$Parcelable>() {


        @Override
        public DeviceHiddnsInfo$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel gets its own IdentityCollection, matching the fresh one
            // writeToParcel uses, so keys never carry across separate parcels.
            return new DeviceHiddnsInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public DeviceHiddnsInfo$$Parcelable[] newArray(int size) {
            return new DeviceHiddnsInfo$$Parcelable[size];
        }
    };
}
