/*
 * Carries a VtmInfo through an Android Parcel with Parceler's IdentityCollection: writeToParcel
 * and CREATOR.createFromParcel each start a fresh map and delegate to the static write and read.
 * write sends an identity int, and on an instance's first appearance ten fields after it; read
 * mirrors that sequence, reusing an already built instance for a repeated identity and throwing
 * ParcelerRuntimeException when that identity is still reserved. Fields are restored through the
 * raw realmSet$ methods, so the stored key comes back exactly as written.
 */
package com.videogo.pre.model.camera;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class VtmInfo$$Parcelable implements Parcelable, ParcelWrapper<com.videogo.pre.model.camera.VtmInfo> {

    private com.videogo.pre.model.camera.VtmInfo vtmInfo;

    public VtmInfo$$Parcelable(com.videogo.pre.model.camera.VtmInfo vtmInfo) {
        this.vtmInfo = vtmInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        VtmInfo$$Parcelable.write(vtmInfo, parcel, flags, new IdentityCollection());
    }

    /**
     * The ten fields, four ints and six strings, go out in a fixed order that read consumes one
     * for one; any field added or moved has to change in both methods at the same position.
     */
    public static void write(com.videogo.pre.model.camera.VtmInfo vtmInfo, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 from getKey means this map has not seen the instance yet.
        int identity = identityMap.getKey(vtmInfo);
        if (identity != -1) {
            // already written once: only its identity goes out
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(vtmInfo));
            // Parcel.writeString accepts null, so unset string fields round-trip as null.
            parcel.writeString(vtmInfo.realmGet$deviceSerial());
            parcel.writeInt(vtmInfo.realmGet$isBackup());
            parcel.writeInt(vtmInfo.realmGet$channelNo());
            parcel.writeInt(vtmInfo.realmGet$port());
            parcel.writeString(vtmInfo.realmGet$domain());
            parcel.writeString(vtmInfo.realmGet$idcType());
            parcel.writeString(vtmInfo.realmGet$externalIp());
            parcel.writeString(vtmInfo.realmGet$internalIp());
            parcel.writeInt(vtmInfo.realmGet$forceStreamType());
            // key goes last although it is the primary key, and read restores it last too.
            parcel.writeString(vtmInfo.realmGet$key());
        }
    }

    @Override
    public com.videogo.pre.model.camera.VtmInfo getParcel() {
        return vtmInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VtmInfo$$Parcelable> CREATOR = new Parcelable.Creator<VtmInfo$$Parcelable>() {

        @Override
        public VtmInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new VtmInfo$$Parcelable(VtmInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public VtmInfo$$Parcelable[] newArray(int size) {
            return new VtmInfo$$Parcelable[size];
        }
    };

    public static com.videogo.pre.model.camera.VtmInfo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.videogo.pre.model.camera.VtmInfo) identityMap.get(identity);
        }
        // reserve a slot while the instance is being filled
        int key = identityMap.reserve();
        // The no-argument constructor generates no key, so key stays unset until the final string
        // is read.
        com.videogo.pre.model.camera.VtmInfo vtmInfo = new com.videogo.pre.model.camera.VtmInfo();
        identityMap.put(key, vtmInfo);
        vtmInfo.realmSet$deviceSerial(parcel.readString());
        vtmInfo.realmSet$isBackup(parcel.readInt());
        vtmInfo.realmSet$channelNo(parcel.readInt());
        vtmInfo.realmSet$port(parcel.readInt());
        vtmInfo.realmSet$domain(parcel.readString());
        vtmInfo.realmSet$idcType(parcel.readString());
        vtmInfo.realmSet$externalIp(parcel.readString());
        vtmInfo.realmSet$internalIp(parcel.readString());
        vtmInfo.realmSet$forceStreamType(parcel.readInt());
        // Set directly rather than recomputed, so a key that differs from deviceSerial-channelNo,
        // for example one stored via setKey, survives the round trip.
        vtmInfo.realmSet$key(parcel.readString());
        // Also maps the parcel's identity, so later back-references with that number return this
        // object.
        identityMap.put(identity, vtmInfo);
        return vtmInfo;
    }

}
