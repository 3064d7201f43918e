/*
 * Wraps a MulLanInfo so Android can carry it in a Parcel. Each object is written as an identity
 * number followed by its download URL, file MD5, version and update type. The static write and
 * read methods share an IdentityCollection across one parcel pass, so an object met twice is
 * written once and read back as the same instance. read reserves a slot before filling fields and
 * throws if it meets that reserved identity again.
 */
package com.videogo.pre.model.file;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class MulLanInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.file.MulLanInfo>
{

    private com.videogo.pre.model.file.MulLanInfo mulLanInfo;
    public static final android.os.Parcelable.Creator<MulLanInfo$$Parcelable> CREATOR = new android.os.Parcelable.Creator<MulLanInfo$$Parcelable>() {


        public MulLanInfo$$Parcelable createFromParcel(android.os.Parcel parcel)
        {
            // Each unparcel starts with a new IdentityCollection, so identity numbers are
            // meaningful only within this parcel.
            return new MulLanInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public MulLanInfo$$Parcelable[] newArray(int size)
        {
            return new MulLanInfo$$Parcelable[size];
        }

    }
;


    public MulLanInfo$$Parcelable(com.videogo.pre.model.file.MulLanInfo info)
    {
        mulLanInfo = info;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags)
    {
        write(mulLanInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(com.videogo.pre.model.file.MulLanInfo info, android.os.Parcel parcel, int flags, IdentityCollection collection)
    {
        // -1 means this info has not been written yet in this pass; otherwise only its earlier
        // identity is written.
        int existing = collection.getKey(info);
        if (existing != -1)
        {
            parcel.writeInt(existing);
        } else
        {
            int identity = collection.put(info);
            parcel.writeInt(identity);
            // The three strings and then the int are written in this order, which read must follow
            // exactly.
            parcel.writeString(info.realmGet$downloadUrl());
            parcel.writeString(info.realmGet$fileMd5());
            parcel.writeString(info.realmGet$version());
            parcel.writeInt(info.realmGet$updateType());
        }
    }

    public com.videogo.pre.model.file.MulLanInfo getParcel()
    {
        return mulLanInfo;
    }

    public static com.videogo.pre.model.file.MulLanInfo read(android.os.Parcel parcel, IdentityCollection collection)
    {
        int identity = parcel.readInt();
        if (collection.containsKey(identity))
        {
            // A reserved but unfilled identity means the object refers back to itself while it is
            // still being built, so deserialization stops.
            if (collection.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (com.videogo.pre.model.file.MulLanInfo)collection.get(identity);
            }
        } else
        {
            // The new instance is stored under a reservation before its fields are read, which
            // marks it as under construction.
            int reservation = collection.reserve();
            com.videogo.pre.model.file.MulLanInfo info = new com.videogo.pre.model.file.MulLanInfo();
            collection.put(reservation, info);
            info.realmSet$downloadUrl(parcel.readString());
            info.realmSet$fileMd5(parcel.readString());
            info.realmSet$version(parcel.readString());
            info.realmSet$updateType(parcel.readInt());
            // Registering under the stream's identity lets later references to this number reuse
            // this instance.
            collection.put(identity, info);
            return info;
        }
    }





}
