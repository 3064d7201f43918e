/*
 * Serializes a TimePlan into an Android Parcel as an identity id followed by its begin and end
 * time strings, and rebuilds a new TimePlan from that layout. Both directions go through an
 * IdentityCollection: write sends only the id when the same instance was already written in this
 * pass, and read returns the already built instance when it meets a known id.
 */
package com.videogo.pre.model.device.filter.timeplan;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class TimePlan$$Parcelable implements Parcelable, ParcelWrapper<TimePlan> {

    private TimePlan timePlan;

    public TimePlan$$Parcelable(TimePlan timePlan) {
        this.timePlan = timePlan;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(timePlan, parcel, flags, new IdentityCollection());
    }

    /**
     * For a new instance the layout is id, beginTime, endTime; for example "08:00" to "18:00" is
     * written as id, "08:00", "18:00", and either string may be null.
     */
    public static void write(TimePlan timePlan, Parcel parcel, int i, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(timePlan);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(timePlan));
            parcel.writeString(timePlan.realmGet$beginTime());
            parcel.writeString(timePlan.realmGet$endTime());
        }
    }

    @Override
    public TimePlan getParcel() {
        return timePlan;
    }

    public static final Parcelable.Creator<TimePlan$$Parcelable> CREATOR = new Parcelable.Creator<TimePlan$$Parcelable>() {
        @Override
        public TimePlan$$Parcelable createFromParcel(Parcel parcel) {
            return new TimePlan$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TimePlan$$Parcelable[] newArray(int size) {
            return new TimePlan$$Parcelable[size];
        }
    };

    public static TimePlan read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A reserved id belongs to an object that is still being filled in, so it signals a
        // reference loop and stops with an exception.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TimePlan) identityCollection.get(identity);
        }
        // Registering the empty plan before reading its strings is what makes the reserved check
        // above possible.
        int key = identityCollection.reserve();

        TimePlan timePlan = new TimePlan();
        identityCollection.put(key, timePlan);
        timePlan.realmSet$beginTime(parcel.readString());
        timePlan.realmSet$endTime(parcel.readString());
        // Registers the finished plan under the id from the parcel, so repeated references share
        // this instance.
        identityCollection.put(identity, timePlan);
        return timePlan;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
