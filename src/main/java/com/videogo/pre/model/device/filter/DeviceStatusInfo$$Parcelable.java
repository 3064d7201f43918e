/*
 * Flattens a DeviceStatusInfo into an Android Parcel and rebuilds it. Parceler's
 * IdentityCollection lets an instance that appears more than once be written once and then
 * referred to by its integer key. write emits the instance key and then seventeen fields through
 * the realmGet$ accessors. read takes the same key and the same fields in the same order through
 * realmSet$. writeToParcel and CREATOR each start from a fresh IdentityCollection, so references
 * are shared only within one parcel operation. A field added to one method must go in at the same
 * position in the other, or every later value lands in the wrong field.
 */
package com.videogo.pre.model.device.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class DeviceStatusInfo$$Parcelable
    implements Parcelable, ParcelWrapper<DeviceStatusInfo>
{

    /**
     * Keeps the given object as is; getParcel returns this same reference.
     */
    public DeviceStatusInfo$$Parcelable(DeviceStatusInfo devicestatusinfo)
    {
        deviceStatusInfo = devicestatusinfo;
    }

    /**
     * The key written by write comes first. A key already in the collection means this object was
     * read earlier in the same stream, so the stored instance is returned instead of a new one.
     */
    public static DeviceStatusInfo read(Parcel parcel, IdentityCollection identitycollection)
    {
        int i = parcel.readInt();
        if(identitycollection.containsKey(i))
        {
            // A key that is known but still reserved belongs to an object whose fields are still
            // being read. Returning it would hand out a half-filled instance, so the code throws
            // instead.
            if(identitycollection.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (DeviceStatusInfo)identitycollection.get(i);
        } else
        {
            // The empty instance is stored under a reserved key before any field is read, which
            // marks it as under construction while reading goes on.
            int j = identitycollection.reserve();
            DeviceStatusInfo devicestatusinfo = new DeviceStatusInfo();
            identitycollection.put(j, devicestatusinfo);
            // Fields are read in exactly the order write emits them, ints with readInt and strings
            // with readString. A type or position mismatch shifts every value after it.
            devicestatusinfo.realmSet$alarmSoundMode(parcel.readInt());
            devicestatusinfo.realmSet$privacyStatus(parcel.readInt());
            devicestatusinfo.realmSet$diskNum(parcel.readInt());
            devicestatusinfo.realmSet$optionals(parcel.readString());
            devicestatusinfo.realmSet$pirStatus(parcel.readInt());
            devicestatusinfo.realmSet$encryptPwd(parcel.readString());
            devicestatusinfo.realmSet$globalStatus(parcel.readInt());
            devicestatusinfo.realmSet$upgradeStatus(parcel.readInt());
            devicestatusinfo.realmSet$deviceSerial(parcel.readString());
            devicestatusinfo.realmSet$superDeviceSerial(parcel.readString());
            devicestatusinfo.realmSet$diskState(parcel.readString());
            devicestatusinfo.realmSet$batteryStatus(parcel.readInt());
            devicestatusinfo.realmSet$superDeviceChannelNo(parcel.readString());
            devicestatusinfo.realmSet$levelPicUrl(parcel.readString());
            devicestatusinfo.realmSet$upgradeAvailable(parcel.readInt());
            devicestatusinfo.realmSet$isEncrypt(parcel.readInt());
            devicestatusinfo.realmSet$upgradeProcess(parcel.readInt());
            // Registers the finished object under the key taken from the stream, so a later
            // back-reference with that key resolves to this instance.
            identitycollection.put(i, devicestatusinfo);
            return devicestatusinfo;
        }
    }

    public static void write(DeviceStatusInfo devicestatusinfo, Parcel parcel, int i, IdentityCollection identitycollection)
    {
        // A result of -1 means this collection has not seen the object yet. Any other key means it
        // was already written, so only that key goes out and the fields are skipped.
        int j = identitycollection.getKey(devicestatusinfo);
        if(j != -1)
        {
            parcel.writeInt(j);
            return;
        }
        // put assigns a new key to the object and returns it. The key is written ahead of the
        // fields so read can store the rebuilt instance under the same key.
        parcel.writeInt(identitycollection.put(devicestatusinfo));
        parcel.writeInt(devicestatusinfo.realmGet$alarmSoundMode());
        parcel.writeInt(devicestatusinfo.realmGet$privacyStatus());
        parcel.writeInt(devicestatusinfo.realmGet$diskNum());
        parcel.writeString(devicestatusinfo.realmGet$optionals());
        parcel.writeInt(devicestatusinfo.realmGet$pirStatus());
        parcel.writeString(devicestatusinfo.realmGet$encryptPwd());
        parcel.writeInt(devicestatusinfo.realmGet$globalStatus());
        parcel.writeInt(devicestatusinfo.realmGet$upgradeStatus());
        parcel.writeString(devicestatusinfo.realmGet$deviceSerial());
        parcel.writeString(devicestatusinfo.realmGet$superDeviceSerial());
        parcel.writeString(devicestatusinfo.realmGet$diskState());
        parcel.writeInt(devicestatusinfo.realmGet$batteryStatus());
        parcel.writeString(devicestatusinfo.realmGet$superDeviceChannelNo());
        parcel.writeString(devicestatusinfo.realmGet$levelPicUrl());
        parcel.writeInt(devicestatusinfo.realmGet$upgradeAvailable());
        parcel.writeInt(devicestatusinfo.realmGet$isEncrypt());
        parcel.writeInt(devicestatusinfo.realmGet$upgradeProcess());
    }

    /**
     * Returns 0 because the parcel holds only ints and strings and no file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    public DeviceStatusInfo getParcel()
    {
        return deviceStatusInfo;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // A new IdentityCollection per call means each parcel starts with no known instances.
        write(deviceStatusInfo, parcel, i, new IdentityCollection());
    }

    public static final android.os.Parcelable.Creator<DeviceStatusInfo$$Parcelable> CREATOR = new android.os.Parcelable.Creator<DeviceStatusInfo$$Parcelable>() {

        public final DeviceStatusInfo$$Parcelable createFromParcel(Parcel parcel)
        {
            // Mirrors writeToParcel with its own fresh collection, then wraps the rebuilt object.
            return new DeviceStatusInfo$$Parcelable(DeviceStatusInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public final DeviceStatusInfo$$Parcelable[] newArray(int i)
        {
            return new DeviceStatusInfo$$Parcelable[i];
        }

    };
    private DeviceStatusInfo deviceStatusInfo;

}
