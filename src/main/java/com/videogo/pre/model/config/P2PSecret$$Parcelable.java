/*
 * Wraps a P2PSecret so it can be written to and read from an Android Parcel with Parceler's
 * identity tracking. write emits an identity key and then, on the first sighting of an object in
 * that pass, its expireTime, data, saltIndex and version. read takes the same key and either
 * returns the instance already rebuilt under it or reads those four values in the same order. The
 * Parcel carries no field names, so write and read must keep their field order and types in step.
 */
package com.videogo.pre.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class P2PSecret$$Parcelable implements Parcelable, ParcelWrapper<P2PSecret> {

    private P2PSecret p2PSecret;

    /**
     * Each top-level read starts with a fresh IdentityCollection, so shared instances are matched
     * only within one parcel.
     */
    public static final Parcelable.Creator<P2PSecret$$Parcelable> CREATOR = new Parcelable.Creator<P2PSecret$$Parcelable>() {
        @Override
        public P2PSecret$$Parcelable createFromParcel(Parcel parcel) {
            return new P2PSecret$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public P2PSecret$$Parcelable[] newArray(int size) {
            return new P2PSecret$$Parcelable[size];
        }
    };

    public P2PSecret$$Parcelable(P2PSecret p2PSecret) {
        this.p2PSecret = p2PSecret;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(p2PSecret, parcel, flags, new IdentityCollection());
    }

    public static void write(P2PSecret p2PSecret, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an object not yet written in this pass. Any other value means the
        // object was already written, so only the key goes out again: writing one P2PSecret twice
        // emits its key and four fields the first time and just the key the second.
        int hash = identityCollection.getKey(p2PSecret);
        if (hash != -1) {
            parcel.writeInt(hash);
        } else {
            parcel.writeInt(identityCollection.put(p2PSecret));
            parcel.writeLong(p2PSecret.realmGet$expireTime());
            parcel.writeString(p2PSecret.realmGet$data());
            parcel.writeInt(p2PSecret.realmGet$saltIndex());
            parcel.writeInt(p2PSecret.realmGet$version());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public P2PSecret getParcel() {
        return p2PSecret;
    }

    public static P2PSecret read(Parcel parcel, IdentityCollection identityCollection) {
        int i = parcel.readInt();

        // A key already present is either still reserved, meaning the object under it is being
        // built and is referenced from inside itself, or holds a finished instance that is
        // returned as is.
        if (identityCollection.containsKey(i)) {
            if (identityCollection.isReserved(i)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (P2PSecret) identityCollection.get(i);
            }
        } else {
            // The slot is reserved and then filled with the new instance before its fields are
            // read. The instance is also stored under the key read from the parcel, so later
            // occurrences of that key return this same object instead of reading fields again.
            int realIndex = identityCollection.reserve();

            P2PSecret p2PSecret = new P2PSecret();
            identityCollection.put(realIndex, p2PSecret);
            p2PSecret.realmSet$expireTime(parcel.readLong());
            p2PSecret.realmSet$data(parcel.readString());
            p2PSecret.realmSet$saltIndex(parcel.readInt());
            p2PSecret.realmSet$version(parcel.readInt());

            identityCollection.put(i, p2PSecret);
            return p2PSecret;
        }

    }

}
