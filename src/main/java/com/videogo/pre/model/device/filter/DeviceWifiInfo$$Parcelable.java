/*
 * Writes a DeviceWifiInfo into an Android Parcel and reads it back, keyed through Parceler's
 * IdentityCollection. An instance met twice is written once and later referenced by its integer
 * key. write sends the key followed by seven strings and one int in a fixed order, and read takes
 * the key and the fields in that same order. Any mismatch between the two shifts every later
 * field. Each top-level writeToParcel or createFromParcel call starts from an empty
 * IdentityCollection.
 */
package com.videogo.pre.model.device.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class DeviceWifiInfo$$Parcelable
    implements Parcelable, ParcelWrapper<DeviceWifiInfo>
{

    public DeviceWifiInfo$$Parcelable(DeviceWifiInfo devicewifiinfo)
    {
        deviceWifiInfo = devicewifiinfo;
    }

    /**
     * A key already present returns the earlier instance. A key that is still reserved means that
     * instance is mid-read, and the code throws rather than return it.
     */
    public static DeviceWifiInfo read(Parcel parcel, IdentityCollection identitycollection)
    {
        int i = parcel.readInt();
        if(identitycollection.containsKey(i))
        {
            if(identitycollection.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (DeviceWifiInfo)identitycollection.get(i);
        } else
        {
            // Reserving a key and storing the empty object before its fields are read marks it as
            // under construction.
            int j = identitycollection.reserve();
            DeviceWifiInfo devicewifiinfo = new DeviceWifiInfo();
            identitycollection.put(j, devicewifiinfo);
            devicewifiinfo.realmSet$deviceSerial(parcel.readString());
            devicewifiinfo.realmSet$address(parcel.readString());
            devicewifiinfo.realmSet$netName(parcel.readString());
            devicewifiinfo.realmSet$netType(parcel.readString());
            // signal is the only int and sits between netType and ssid in both methods. Moving it
            // in one method alone would misalign the remaining strings.
            devicewifiinfo.realmSet$signal(parcel.readInt());
            devicewifiinfo.realmSet$ssid(parcel.readString());
            devicewifiinfo.realmSet$gateway(parcel.readString());
            devicewifiinfo.realmSet$mask(parcel.readString());
            // Registers the object under the stream key so later back-references resolve to it.
            identitycollection.put(i, devicewifiinfo);
            return devicewifiinfo;
        }
    }

    public static void write(DeviceWifiInfo devicewifiinfo, Parcel parcel, int i, IdentityCollection identitycollection)
    {
        // -1 means this collection has not written the object yet. Otherwise only the existing key
        // goes out and the fields are skipped.
        int j = identitycollection.getKey(devicewifiinfo);
        if(j != -1)
        {
            parcel.writeInt(j);
            return;
        }
        // The new key goes ahead of the fields so read knows which key to store the rebuilt object
        // under.
        parcel.writeInt(identitycollection.put(devicewifiinfo));
        parcel.writeString(devicewifiinfo.realmGet$deviceSerial());
        parcel.writeString(devicewifiinfo.realmGet$address());
        parcel.writeString(devicewifiinfo.realmGet$netName());
        parcel.writeString(devicewifiinfo.realmGet$netType());
        parcel.writeInt(devicewifiinfo.realmGet$signal());
        parcel.writeString(devicewifiinfo.realmGet$ssid());
        parcel.writeString(devicewifiinfo.realmGet$gateway());
        parcel.writeString(devicewifiinfo.realmGet$mask());
    }

    /**
     * The parcel holds no file descriptors, so 0.
     */
    public int describeContents()
    {
        return 0;
    }

    public DeviceWifiInfo getParcel()
    {
        return deviceWifiInfo;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(deviceWifiInfo, parcel, i, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<DeviceWifiInfo$$Parcelable> CREATOR = new android.os.Parcelable.Creator<DeviceWifiInfo$$Parcelable>() {

        public final DeviceWifiInfo$$Parcelable createFromParcel(Parcel parcel)
        {
            // Uses its own fresh collection, matching writeToParcel.
            return new DeviceWifiInfo$$Parcelable(DeviceWifiInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public final DeviceWifiInfo$$Parcelable[] newArray(int i)
        {
            return new DeviceWifiInfo$$Parcelable[i];
        }

    };
    private DeviceWifiInfo deviceWifiInfo;

}
