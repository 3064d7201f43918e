/*
 * Wraps an AlarmNodisturbInfo so Android can carry it in a Parcel, with Parceler's
 * IdentityCollection tracking object identity. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and pass it to the static write and read. Those two methods must agree on one
 * order: an int identity, then deviceSerial, callingEnable and alarmEnable. An instance already
 * seen in the same collection is written and read as its identity alone, so an object shared
 * within one parcel comes back as a single object.
 */
package com.videogo.pre.model.device.filter;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class AlarmNodisturbInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.device.filter.AlarmNodisturbInfo>
{

    /**
     * The instance passed to the constructor is stored as-is, and getParcel returns this same
     * reference.
     */
    private AlarmNodisturbInfo alarmNodisturbInfo$$0;
    public static final Parcelable.Creator<AlarmNodisturbInfo$$Parcelable> CREATOR =
            (new Parcelable.Creator<AlarmNodisturbInfo$$Parcelable>() {


                @Override
                public final AlarmNodisturbInfo$$Parcelable createFromParcel(Parcel parcel) {
                    return new AlarmNodisturbInfo$$Parcelable(read(parcel, new IdentityCollection()));
                }

                @Override
                public final AlarmNodisturbInfo$$Parcelable[] newArray(int size) {
                    return new AlarmNodisturbInfo$$Parcelable[size];
                }

            });



    public AlarmNodisturbInfo$$Parcelable(com.videogo.pre.model.device.filter.AlarmNodisturbInfo alarmNodisturbInfo) {
        this.alarmNodisturbInfo$$0 = alarmNodisturbInfo;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int nonNullInstanceFlags) {
        write(alarmNodisturbInfo$$0, parcel, nonNullInstanceFlags, new IdentityCollection());
    }

    public static void write(AlarmNodisturbInfo alarmNodisturbInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        // getKey returns -1 for an instance this collection has not yet recorded; any other value
        // is the identity it was given earlier in this same write.
        int identity = identityCollection.getKey(alarmNodisturbInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        }
        else {
            // put records the instance and returns its new identity, which is written first so
            // read can recognise repeats. The three fields follow in exactly the order read
            // expects. A null deviceSerial still round-trips, because Parcel writes and reads null
            // strings.
            parcel.writeInt(identityCollection.put(alarmNodisturbInfo));
            parcel.writeString(alarmNodisturbInfo.realmGet$deviceSerial());
            parcel.writeInt(alarmNodisturbInfo.realmGet$callingEnable());
            parcel.writeInt(alarmNodisturbInfo.realmGet$alarmEnable());
        }
    }

    @Override
    public AlarmNodisturbInfo getParcel() {
        return alarmNodisturbInfo$$0;
    }

    public static AlarmNodisturbInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved identity marks an instance that is still being built, so reaching it
            // again here is treated as a loop and stops deserialization.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            else {
                return (AlarmNodisturbInfo)identityCollection.get(identity);
            }
        }
        else {
            int reservation = identityCollection.reserve();
            AlarmNodisturbInfo alarmNodisturbInfo = new AlarmNodisturbInfo();
            // The empty instance is registered before its fields are filled. It is then registered
            // under the identity read from the stream, so later references in the same parcel
            // return this object instead of a copy.
            identityCollection.put(reservation, alarmNodisturbInfo);
            alarmNodisturbInfo.realmSet$deviceSerial(parcel.readString());
            alarmNodisturbInfo.realmSet$callingEnable(parcel.readInt());
            alarmNodisturbInfo.realmSet$alarmEnable(parcel.readInt());
            identityCollection.put(identity, alarmNodisturbInfo);
            return alarmNodisturbInfo;
        }
    }

}
