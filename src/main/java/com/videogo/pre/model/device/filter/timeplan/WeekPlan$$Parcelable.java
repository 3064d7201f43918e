/*
 * Wraps a WeekPlan so Android can carry it in a Parcel. Each plan is written as an identity number
 * followed by its week-day string and its time-plan list. The static write and read methods share
 * an IdentityCollection for one parcel pass. On write, a plan seen before is written as its
 * identity alone; on read, an identity already in the collection returns the earlier instance, so
 * shared references come back as one object. Fields must be read back in exactly the order write
 * emits them.
 */
package com.videogo.pre.model.device.filter.timeplan;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelerRuntimeException;

import org.parceler.ParcelWrapper;

public class WeekPlan$$Parcelable
    implements Parcelable, ParcelWrapper<com.videogo.pre.model.device.filter.timeplan.WeekPlan>
{

    private com.videogo.pre.model.device.filter.timeplan.WeekPlan weekPlan;
    public static final android.os.Parcelable.Creator<WeekPlan$$Parcelable> CREATOR = new android.os.Parcelable.Creator<WeekPlan$$Parcelable>() {


        public WeekPlan$$Parcelable createFromParcel(android.os.Parcel parcel)
        {
            // A fresh IdentityCollection per parcel means identity numbers only link objects
            // within this single parcel.
            return new WeekPlan$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public WeekPlan$$Parcelable[] newArray(int size)
        {
            return new WeekPlan$$Parcelable[size];
        }

    }
;


    public WeekPlan$$Parcelable(com.videogo.pre.model.device.filter.timeplan.WeekPlan plan)
    {
        weekPlan = plan;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags)
    {
        write(weekPlan, parcel, flags, new IdentityCollection());
    }

    public static void write(com.videogo.pre.model.device.filter.timeplan.WeekPlan plan, android.os.Parcel parcel, int flags, IdentityCollection collection)
    {
        // A key of -1 means this plan has not been written yet in this pass, so its fields must
        // follow.
        int existing = collection.getKey(plan);
        if (existing != -1)
        {
            parcel.writeInt(existing);
        } else
        {
            // The identity is written before the fields so read can register the instance under
            // the same number.
            int identity = collection.put(plan);
            parcel.writeInt(identity);
            parcel.writeString(plan.realmGet$weekDay());
            (new com.videogo.pre.model.device.filter.timeplan.TimePlan.RealmListParcelConverter()).toParcel(plan.realmGet$timePlan(), parcel);
        }
    }

    public com.videogo.pre.model.device.filter.timeplan.WeekPlan getParcel()
    {
        return weekPlan;
    }

    public static com.videogo.pre.model.device.filter.timeplan.WeekPlan read(android.os.Parcel parcel, IdentityCollection collection)
    {
        int identity = parcel.readInt();
        if (collection.containsKey(identity))
        {
            if (collection.isReserved(identity))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (com.videogo.pre.model.device.filter.timeplan.WeekPlan)collection.get(identity);
            }
        } else
        {
            // The reserved slot is filled with the new, still-empty plan before any field is read,
            // so nested data that points back to it can be detected.
            int reservation = collection.reserve();
            com.videogo.pre.model.device.filter.timeplan.WeekPlan plan = new com.videogo.pre.model.device.filter.timeplan.WeekPlan();
            collection.put(reservation, plan);
            plan.realmSet$weekDay(parcel.readString());
            // Must use the same TimePlan converter as write, or the list bytes will be misread.
            plan.realmSet$timePlan((RealmList)(new com.videogo.pre.model.device.filter.timeplan.TimePlan.RealmListParcelConverter()).fromParcel(parcel));
            // Registering under the stream's identity lets later back-references to this number
            // return this same plan.
            collection.put(identity, plan);
            return plan;
        }
    }





}
