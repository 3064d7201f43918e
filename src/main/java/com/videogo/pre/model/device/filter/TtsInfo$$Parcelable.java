/*
 * Carries a TtsInfo through an Android Parcel by writing its eight fields in one fixed order and
 * reading them back into a new instance. writeToParcel and the CREATOR each open a fresh
 * IdentityCollection and delegate to the static write and read, which share one id scheme. The
 * first time an instance is seen it is written in full under a new id; a repeat is sent as that id
 * alone and is read back as the same object.
 */
package com.videogo.pre.model.device.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class TtsInfo$$Parcelable implements Parcelable, ParcelWrapper<TtsInfo> {

    private TtsInfo ttsInfo;

    public TtsInfo$$Parcelable(TtsInfo ttsInfo) {
        this.ttsInfo = ttsInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(ttsInfo, parcel, flags, new IdentityCollection());
    }

    /**
     * For a new instance the parcel holds the id, deviceSerial, isBackup, port, domain, idcType,
     * externalIp, internalIp, then forceStreamType. This differs from the field declaration order,
     * and read has to follow it exactly, so a new field must go in at the same position in both
     * methods.
     */
    public static void write(TtsInfo ttsInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(ttsInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(ttsInfo));
            parcel.writeString(ttsInfo.realmGet$deviceSerial());
            // isBackup and forceStreamType are plain ints and pass through unchanged, with no 1/0
            // encoding.
            parcel.writeInt(ttsInfo.realmGet$isBackup());
            parcel.writeInt(ttsInfo.realmGet$port());
            parcel.writeString(ttsInfo.realmGet$domain());
            parcel.writeString(ttsInfo.realmGet$idcType());
            parcel.writeString(ttsInfo.realmGet$externalIp());
            parcel.writeString(ttsInfo.realmGet$internalIp());
            parcel.writeInt(ttsInfo.realmGet$forceStreamType());
        }
    }

    @Override
    public TtsInfo getParcel() {
        return ttsInfo;
    }

    public static final Parcelable.Creator<TtsInfo$$Parcelable> CREATOR = new Parcelable.Creator<TtsInfo$$Parcelable>() {
        @Override
        public TtsInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new TtsInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TtsInfo$$Parcelable[] newArray(int size) {
            return new TtsInfo$$Parcelable[size];
        }
    };

    public static TtsInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A reserved id means the instance with that id is still being built further up this read,
        // so deserialization stops with an exception rather than returning it partly filled.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TtsInfo) identityCollection.get(identity);
        }
        // The new object is registered before its fields are read, which is what allows the
        // reserved check above to catch a loop.
        int key = identityCollection.reserve();

        TtsInfo ttsInfo = new TtsInfo();
        identityCollection.put(key, ttsInfo);
        // Each read here must match the type and position of the corresponding write; one string
        // read as an int would shift every later value.
        ttsInfo.realmSet$deviceSerial(parcel.readString());
        ttsInfo.realmSet$isBackup(parcel.readInt());
        ttsInfo.realmSet$port(parcel.readInt());
        ttsInfo.realmSet$domain(parcel.readString());
        ttsInfo.realmSet$idcType(parcel.readString());
        ttsInfo.realmSet$externalIp(parcel.readString());
        ttsInfo.realmSet$internalIp(parcel.readString());
        ttsInfo.realmSet$forceStreamType(parcel.readInt());
        // Registers the finished object under the id read from the parcel, so later
        // back-references return this instance.
        identityCollection.put(identity, ttsInfo);
        return ttsInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
