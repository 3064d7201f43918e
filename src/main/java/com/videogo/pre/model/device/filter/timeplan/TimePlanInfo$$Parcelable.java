/*
 * Flattens a TimePlanInfo, including its list of WeekPlan entries, into an Android Parcel and
 * rebuilds it. Scalar fields are written directly, while the weekPlans list is handed to
 * WeekPlan.RealmListParcelConverter, which writes and reads it at its place in the sequence. An
 * IdentityCollection gives each instance an id, so a repeat is sent as its id only and is read
 * back as the same object.
 */
package com.videogo.pre.model.device.filter.timeplan;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class TimePlanInfo$$Parcelable implements Parcelable, ParcelWrapper<TimePlanInfo> {

    private TimePlanInfo timePlanInfo;

    public TimePlanInfo$$Parcelable(TimePlanInfo timePlanInfo) {
        this.timePlanInfo = timePlanInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(timePlanInfo, parcel, flags, new IdentityCollection());
    }

    /**
     * For a new instance the layout is id, deviceSerial, channelNo, enable, the weekPlans list,
     * type, then key. The list sits between scalars, so read has to call the converter at the same
     * point or every later value is misread.
     */
    public static void write(TimePlanInfo timePlanInfo, Parcel parcel, int i, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(timePlanInfo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(timePlanInfo));
            parcel.writeString(timePlanInfo.realmGet$deviceSerial());
            parcel.writeInt(timePlanInfo.realmGet$channelNo());
            // enable is an int here and is written unchanged, unlike the 1/0 encoding used for the
            // boolean in SwitchStatusInfo.
            parcel.writeInt(timePlanInfo.realmGet$enable());
            new WeekPlan.RealmListParcelConverter().toParcel(timePlanInfo.realmGet$weekPlans(), parcel);
            parcel.writeInt(timePlanInfo.realmGet$type());
            parcel.writeString(timePlanInfo.realmGet$key());
        }
    }

    @Override
    public TimePlanInfo getParcel() {
        return timePlanInfo;
    }

    public static final Parcelable.Creator<TimePlanInfo$$Parcelable> CREATOR = new Parcelable.Creator<TimePlanInfo$$Parcelable>() {
        @Override
        public TimePlanInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new TimePlanInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TimePlanInfo$$Parcelable[] newArray(int size) {
            return new TimePlanInfo$$Parcelable[size];
        }
    };

    public static TimePlanInfo read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A reserved id belongs to an object still mid-read, so a reference loop is rejected with
        // an exception rather than returning a partial object.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TimePlanInfo) identityCollection.get(identity);
        }
        // The new object is registered before its fields and list are read, so the reserved check
        // can catch a loop met while decoding nested entries.
        int key = identityCollection.reserve();

        TimePlanInfo timePlanInfo = new TimePlanInfo();
        identityCollection.put(key, timePlanInfo);
        timePlanInfo.realmSet$deviceSerial(parcel.readString());
        timePlanInfo.realmSet$channelNo(parcel.readInt());
        timePlanInfo.realmSet$enable(parcel.readInt());
        // The converter's result is cast to the raw RealmList type that realmSet$weekPlans
        // accepts.
        timePlanInfo.realmSet$weekPlans((RealmList) new WeekPlan.RealmListParcelConverter().fromParcel(parcel));
        timePlanInfo.realmSet$type(parcel.readInt());
        // The key is restored as sent, not rebuilt from serial and channel.
        timePlanInfo.realmSet$key(parcel.readString());
        // Registers the finished object under the id from the parcel, so later back-references
        // resolve to it.
        identityCollection.put(identity, timePlanInfo);
        return timePlanInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
