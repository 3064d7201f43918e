/*
 * Moves a SwitchStatusInfo across an Android Parcel by writing its five fields in a fixed order
 * and rebuilding a new instance from them. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read, which can also be called with a
 * shared collection. The collection gives each instance an int id, so an object already written in
 * the same pass is sent as its id alone and is read back as the same instance. read must consume
 * values in exactly the order that write produces them.
 */
package com.videogo.pre.model.device.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class SwitchStatusInfo$$Parcelable implements Parcelable, ParcelWrapper<SwitchStatusInfo> {

    private SwitchStatusInfo switchStatusInfo;

    public SwitchStatusInfo$$Parcelable(SwitchStatusInfo switchStatusInfo) {
        this.switchStatusInfo = switchStatusInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(switchStatusInfo, parcel, flags, new IdentityCollection());
    }

    /**
     * For a new instance the parcel holds the id, deviceSerial, channelNo, enable as 1 or 0, type,
     * then key; for example serial "S1", channel 2, enabled, type 0 and key "S1-2" become id,
     * "S1", 2, 1, 0, "S1-2".
     */
    public static void write(SwitchStatusInfo switchStatusInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(switchStatusInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(switchStatusInfo));
            parcel.writeString(switchStatusInfo.realmGet$deviceSerial());
            parcel.writeInt(switchStatusInfo.realmGet$channelNo());
            parcel.writeInt(switchStatusInfo.realmGet$enable() ? 1 : 0);
            parcel.writeInt(switchStatusInfo.realmGet$type());
            parcel.writeString(switchStatusInfo.realmGet$key());
        }
    }

    @Override
    public SwitchStatusInfo getParcel() {
        return switchStatusInfo;
    }

    public static final Parcelable.Creator<SwitchStatusInfo$$Parcelable> CREATOR = new Parcelable.Creator<SwitchStatusInfo$$Parcelable>() {
        @Override
        public SwitchStatusInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new SwitchStatusInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SwitchStatusInfo$$Parcelable[] newArray(int size) {
            return new SwitchStatusInfo$$Parcelable[size];
        }
    };

    public static SwitchStatusInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known id that is still only reserved belongs to an object whose fields are mid-read,
        // so returning it would hand back a half-built instance; that case stops with an exception
        // instead.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SwitchStatusInfo) identityCollection.get(identity);
        }
        // The slot is reserved and the empty instance stored under it before any field is read,
        // which is what lets the reserved check above detect a loop.
        int key = identityCollection.reserve();

        SwitchStatusInfo switchStatusInfo = new SwitchStatusInfo();
        identityCollection.put(key, switchStatusInfo);
        switchStatusInfo.realmSet$deviceSerial(parcel.readString());
        switchStatusInfo.realmSet$channelNo(parcel.readInt());
        // Any value other than 1 reads as false, matching the 1/0 that write uses for enable.
        switchStatusInfo.realmSet$enable(parcel.readInt() == 1);
        switchStatusInfo.realmSet$type(parcel.readInt());
        // The key comes from the parcel through realmSet$key, so it is taken as sent and not
        // recomputed from serial and channel.
        switchStatusInfo.realmSet$key(parcel.readString());
        // Stores the finished object under the id read from the parcel, so later references to
        // that id resolve to this instance.
        identityCollection.put(identity, switchStatusInfo);
        return switchStatusInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
