/*
 * Holds one day of a plan, its day number and its list of TimePlanInfo spans, and parcels the
 * whole day so screens can pass it between components. writeToParcel writes the day and then the
 * spans through each span's own writeToParcel, and the Parcel constructor reads them back in that
 * order. getWeekDayStr maps a day number to a localized name.
 */
package com.videogo.restful.bean.resp;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mivarex.mira.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SerializedField;

/**
 * One week day of a device's alarm (defence) plan: the day (0 Monday .. 6 Sunday) and its time
 * spans. The plan screens keep the week's plans in day order, WeekPlan i at index i.
 */
@SerializedField
public class WeekPlan implements Parcelable {
    @SerializedField(value = "weekDay")
    private int weekDay;
    @SerializedField(value = "timePlan")
    private List<TimePlanInfo> timePlan = new ArrayList<TimePlanInfo>();

    public WeekPlan() {
    }

    protected WeekPlan(Parcel in) {
        this.weekDay = in.readInt();
        // createTypedArrayList gives null when a null list was written, and getTimePlan then
        // replaces it with an empty list.
        this.timePlan = in.createTypedArrayList(TimePlanInfo.CREATOR);
    }

    public static final Creator<WeekPlan> CREATOR = new Creator<WeekPlan>() {
        @Override
        public WeekPlan createFromParcel(Parcel in) {
            return new WeekPlan(in);
        }

        @Override
        public WeekPlan[] newArray(int size) {
            return new WeekPlan[size];
        }
    };

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    /** The day's spans; the list is the plan's own, so callers add to it in place. */
    public List<TimePlanInfo> getTimePlan() {
        // Guards against a null from setTimePlan or from the Parcel constructor; the new list is
        // stored, so later calls return the same list.
        if (timePlan == null) {
            timePlan = new ArrayList<TimePlanInfo>();
        }
        return timePlan;
    }

    public void setTimePlan(List<TimePlanInfo> timePlan) {
        this.timePlan = timePlan;
    }

    /** The day's localized name ("" for a day outside 0..6). */
    public String getWeekDayStr(Context context) {
        return getWeekDayStr(context, weekDay);
    }

    /**
     * Static, so a day number can be named without a WeekPlan: 0 gives R.string.monday, 6 gives
     * R.string.sunday, and 7 or -1 fall to the empty default.
     */
    public static String getWeekDayStr(Context context, int weekDay) {
        switch (weekDay) {
            case 0:
                return context.getString(R.string.monday);
            case 1:
                return context.getString(R.string.tuesday);
            case 2:
                return context.getString(R.string.wednesday);
            case 3:
                return context.getString(R.string.thursday);
            case 4:
                return context.getString(R.string.friday);
            case 5:
                return context.getString(R.string.saturday);
            case 6:
                return context.getString(R.string.sunday);
            default:
                return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.weekDay);
        dest.writeTypedList(this.timePlan);
    }
}
