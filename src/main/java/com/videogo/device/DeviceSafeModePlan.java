/*
 * Holds one safe-mode schedule entry as public fields and carries it between Android components as
 * a Parcelable. copy gives a field-by-field duplicate whose strings are shared, which is harmless
 * because String is immutable.
 */
package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a device's safe-mode schedule: at "HH:mm" on the given days ("1,2,3", 1 = Monday
 * ... 7 = Sunday) the device switches to safeMode ("AT_HOME", "OUT_DOOR" or "AT_SLEEP").
 */
public class DeviceSafeModePlan implements Parcelable {
    public int id;
    public String time;
    public String days;
    public String safeMode;

    public DeviceSafeModePlan() {
    }

    /**
     * Reads id, time, days and safeMode in the same order writeToParcel writes them; both must
     * change together or values shift into the wrong fields.
     */
    protected DeviceSafeModePlan(Parcel in) {
        id = in.readInt();
        time = in.readString();
        days = in.readString();
        safeMode = in.readString();
    }

    /** A separate entry with the same values (edited without touching the device's list). */
    public DeviceSafeModePlan copy() {
        DeviceSafeModePlan copy = new DeviceSafeModePlan();
        copy.id = id;
        copy.time = time;
        copy.days = days;
        copy.safeMode = safeMode;
        return copy;
    }

    /**
     * Android finds this CREATOR field by name to rebuild entries from a parcel, through the
     * parcel constructor above.
     */
    public static final Creator<DeviceSafeModePlan> CREATOR = new Creator<DeviceSafeModePlan>() {
        @Override
        public DeviceSafeModePlan createFromParcel(Parcel in) {
            return new DeviceSafeModePlan(in);
        }

        @Override
        public DeviceSafeModePlan[] newArray(int size) {
            return new DeviceSafeModePlan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(time);
        dest.writeString(days);
        dest.writeString(safeMode);
    }
}
