/*
 * Wraps a CloudInfo for passage through an Android Parcel. The static write emits an int identity
 * followed by deviceSerial, channelNo, key, status and validDays. The static read takes the same
 * values back in the same order, and each end uses its own IdentityCollection. If an instance
 * repeats within one collection, only its identity is emitted the second time, and read returns
 * the object it already built.
 */
package com.videogo.pre.model.device.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class CloudInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.device.filter.CloudInfo>
{

    /**
     * This is the wrapped object, held by reference; getParcel hands back exactly what the
     * constructor received.
     */
    private CloudInfo cloudInfo$$0;
    public static final Parcelable.Creator<CloudInfo$$Parcelable> CREATOR =
            (new Parcelable.Creator<CloudInfo$$Parcelable>() {


                @Override
                public final CloudInfo$$Parcelable createFromParcel(Parcel parcel) {
                    return new CloudInfo$$Parcelable(read(parcel, new IdentityCollection()));
                }

                @Override
                public final CloudInfo$$Parcelable[] newArray(int size) {
                    return new CloudInfo$$Parcelable[size];
                }

            });



    public CloudInfo$$Parcelable(com.videogo.pre.model.device.filter.CloudInfo cloudInfo) {
        this.cloudInfo$$0 = cloudInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are involved, so the content flags stay 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int nonNullInstanceFlags) {
        write(cloudInfo$$0, parcel, nonNullInstanceFlags, new IdentityCollection());
    }

    public static void write(CloudInfo cloudInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        // -1 means the instance is new to this collection; any other value is its earlier
        // identity, and that identity alone is written.
        int identity = identityCollection.getKey(cloudInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        }
        else {
            // key is written as stored rather than rebuilt from serial and channel. Changing the
            // order of these five writes without changing read to match would shift every later
            // value by position.
            parcel.writeInt(identityCollection.put(cloudInfo));
            parcel.writeString(cloudInfo.realmGet$deviceSerial());
            parcel.writeInt(cloudInfo.realmGet$channelNo());
            parcel.writeString(cloudInfo.realmGet$key());
            parcel.writeInt(cloudInfo.realmGet$status());
            parcel.writeInt(cloudInfo.realmGet$validDays());
        }
    }

    @Override
    public CloudInfo getParcel() {
        return cloudInfo$$0;
    }

    public static CloudInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved identity belongs to an object still under construction, so it cannot be
            // returned and a loop is reported instead.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            else {
                return (CloudInfo)identityCollection.get(identity);
            }
        }
        else {
            int reservation = identityCollection.reserve();
            CloudInfo cloudInfo = new CloudInfo();
            // Fields are filled through realmSet$ instead of the setters, so generateKey is not
            // run. The key arrives exactly as written, even if it no longer matches the serial and
            // channel.
            identityCollection.put(reservation, cloudInfo);
            cloudInfo.realmSet$deviceSerial(parcel.readString());
            cloudInfo.realmSet$channelNo(parcel.readInt());
            cloudInfo.realmSet$key(parcel.readString());
            cloudInfo.realmSet$status(parcel.readInt());
            cloudInfo.realmSet$validDays(parcel.readInt());
            identityCollection.put(identity, cloudInfo);
            return cloudInfo;
        }
    }

}
