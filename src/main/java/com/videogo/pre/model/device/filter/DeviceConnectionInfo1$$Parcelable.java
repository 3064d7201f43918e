/*
 * Copies a DeviceConnectionInfo1 into and out of an Android Parcel through Parceler's wrapper
 * pattern. The CREATOR and writeToParcel each start a new IdentityCollection and pass it to the
 * static read or write. Those methods move an int identity followed by ten fields in one fixed
 * order. A repeated instance within one collection travels as its identity alone, and read hands
 * back the object it built the first time.
 */
package com.videogo.pre.model.device.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class DeviceConnectionInfo1$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.device.filter.DeviceConnectionInfo1>
{

    /**
     * This reference is supplied by the constructor and returned unchanged by getParcel; it is not
     * copied.
     */
    private DeviceConnectionInfo1 deviceConnectionInfo1$$0;
    /**
     * createFromParcel gives each wrapper read its own new IdentityCollection, so identities are
     * shared only within that one read. newArray returns an array of the requested length whose
     * slots are null.
     */
    public static final Parcelable.Creator<DeviceConnectionInfo1$$Parcelable> CREATOR =
            (new Parcelable.Creator<DeviceConnectionInfo1$$Parcelable>() {


                @Override
                public final DeviceConnectionInfo1$$Parcelable createFromParcel(Parcel parcel) {
                    return new DeviceConnectionInfo1$$Parcelable(read(parcel, new IdentityCollection()));
                }

                @Override
                public final DeviceConnectionInfo1$$Parcelable[] newArray(int size) {
                    return new DeviceConnectionInfo1$$Parcelable[size];
                }

            });



    public DeviceConnectionInfo1$$Parcelable(com.videogo.pre.model.device.filter.DeviceConnectionInfo1 deviceConnectionInfo1) {
        this.deviceConnectionInfo1$$0 = deviceConnectionInfo1;
    }

    @Override
    public int describeContents() {
        // 0 reports that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int nonNullInstanceFlags) {
        write(deviceConnectionInfo1$$0, parcel, nonNullInstanceFlags, new IdentityCollection());
    }

    public static void write(DeviceConnectionInfo1 deviceConnectionInfo1, Parcel parcel, int i, IdentityCollection identityCollection) {
        // -1 means this collection has not seen the instance; any other value is its earlier
        // identity, and that identity is written instead of the fields.
        int identity = identityCollection.getKey(deviceConnectionInfo1);
        if (identity != -1) {
            parcel.writeInt(identity);
        }
        else {
            // The identity goes first. Then come the ten fields in an order that differs from
            // their declarations: serial, wanIp, natIp, natStreamPort, natType, localCmdPort,
            // natCmdPort, localStreamPort, localIp, isUpnp.
            parcel.writeInt(identityCollection.put(deviceConnectionInfo1));
            parcel.writeString(deviceConnectionInfo1.realmGet$deviceSerial());
            parcel.writeString(deviceConnectionInfo1.realmGet$wanIp());
            parcel.writeString(deviceConnectionInfo1.realmGet$natIp());
            // The ints carry no tags, so read takes them by position. Swapping natStreamPort and
            // natType here without the same swap in read would put the port value into natType
            // with no error raised.
            parcel.writeInt(deviceConnectionInfo1.realmGet$natStreamPort());
            parcel.writeInt(deviceConnectionInfo1.realmGet$natType());
            parcel.writeInt(deviceConnectionInfo1.realmGet$localCmdPort());
            parcel.writeInt(deviceConnectionInfo1.realmGet$natCmdPort());
            parcel.writeInt(deviceConnectionInfo1.realmGet$localStreamPort());
            parcel.writeString(deviceConnectionInfo1.realmGet$localIp());
            parcel.writeInt(deviceConnectionInfo1.realmGet$isUpnp());
        }
    }

    @Override
    public DeviceConnectionInfo1 getParcel() {
        return deviceConnectionInfo1$$0;
    }

    public static DeviceConnectionInfo1 read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved identity belongs to an instance still being built, so a reference back to
            // it ends deserialization with an exception.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            else {
                return (DeviceConnectionInfo1)identityCollection.get(identity);
            }
        }
        else {
            int reservation = identityCollection.reserve();
            DeviceConnectionInfo1 deviceConnectionInfo1 = new DeviceConnectionInfo1();
            // The new instance is registered before any field is read. The identity from the
            // stream is attached only after all ten fields are set, so later references in the
            // same parcel get this object.
            identityCollection.put(reservation, deviceConnectionInfo1);
            deviceConnectionInfo1.realmSet$deviceSerial(parcel.readString());
            deviceConnectionInfo1.realmSet$wanIp(parcel.readString());
            deviceConnectionInfo1.realmSet$natIp(parcel.readString());
            deviceConnectionInfo1.realmSet$natStreamPort(parcel.readInt());
            deviceConnectionInfo1.realmSet$natType(parcel.readInt());
            deviceConnectionInfo1.realmSet$localCmdPort(parcel.readInt());
            deviceConnectionInfo1.realmSet$natCmdPort(parcel.readInt());
            deviceConnectionInfo1.realmSet$localStreamPort(parcel.readInt());
            deviceConnectionInfo1.realmSet$localIp(parcel.readString());
            deviceConnectionInfo1.realmSet$isUpnp(parcel.readInt());
            identityCollection.put(identity, deviceConnectionInfo1);
            return deviceConnectionInfo1;
        }
    }

}
