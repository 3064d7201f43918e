/*
 * Copies a P2pInfo1 into an Android Parcel and back, using Parceler's IdentityCollection so
 * repeated references to one instance are written as its integer key. write emits the key, then
 * deviceSerial, port and ip, taking the raw values through realmGet$. read takes the key and the
 * same three fields in that order through realmSet$. Both entry points start with an empty
 * IdentityCollection.
 */
package com.videogo.pre.model.device.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class P2pInfo1$$Parcelable
    implements Parcelable, ParcelWrapper<P2pInfo1>
{

    public P2pInfo1$$Parcelable(P2pInfo1 p2pinfo1)
    {
        p2pInfo1 = p2pinfo1;
    }

    public static P2pInfo1 read(Parcel parcel, IdentityCollection identitycollection)
    {
        // A known key returns the earlier instance. A key that is still reserved belongs to an
        // object still being read, so the code throws.
        int i = parcel.readInt();
        if(identitycollection.containsKey(i))
        {
            if(identitycollection.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (P2pInfo1)identitycollection.get(i);
        } else
        {
            // The empty object is stored under a reserved key before its three fields are read.
            int j = identitycollection.reserve();
            P2pInfo1 p2pinfo1 = new P2pInfo1();
            identitycollection.put(j, p2pinfo1);
            p2pinfo1.realmSet$deviceSerial(parcel.readString());
            // port is read as an int between the two strings, and its position must match write.
            p2pinfo1.realmSet$port(parcel.readInt());
            p2pinfo1.realmSet$ip(parcel.readString());
            identitycollection.put(i, p2pinfo1);
            return p2pinfo1;
        }
    }

    public static void write(P2pInfo1 p2pinfo1, Parcel parcel, int i, IdentityCollection identitycollection)
    {
        // -1 means the object has not been written yet; otherwise only its key is written.
        int j = identitycollection.getKey(p2pinfo1);
        if(j != -1)
        {
            parcel.writeInt(j);
            return;
        }
        parcel.writeInt(identitycollection.put(p2pinfo1));
        parcel.writeString(p2pinfo1.realmGet$deviceSerial());
        parcel.writeInt(p2pinfo1.realmGet$port());
        // Uses realmGet$ip, so the raw stored value is parceled, not the result getIp would give
        // after resolving.
        parcel.writeString(p2pinfo1.realmGet$ip());
    }

    public int describeContents()
    {
        return 0;
    }

    public P2pInfo1 getParcel()
    {
        return p2pInfo1;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(p2pInfo1, parcel, i, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<P2pInfo1$$Parcelable> CREATOR = new android.os.Parcelable.Creator<P2pInfo1$$Parcelable>() {

        public final P2pInfo1$$Parcelable createFromParcel(Parcel parcel)
        {
            return new P2pInfo1$$Parcelable(P2pInfo1$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public final P2pInfo1$$Parcelable[] newArray(int i)
        {
            return new P2pInfo1$$Parcelable[i];
        }

    };
    private P2pInfo1 p2pInfo1;

}
