/*
 * Realm-stored, Parceler-serialized model of one day in a weekly schedule: a week-day code kept as
 * a string plus a list of TimePlan entries. The public getters and setters go through the
 * realmGet$ and realmSet$ accessors rather than the fields. A Realm proxy subclass can override
 * these accessors to read and write the database instead of the plain fields. getWeekDayText turns
 * a day index of 0 to 6 into a localized name, Monday first.
 */
package com.videogo.pre.model.device.filter.timeplan;

import android.content.Context;
import android.text.TextUtils;

import io.realm.RealmList;

import java.util.List;

import org.parceler.Parcel;

import com.mivarex.mira.R;
import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import unnamed.DayTimePlanRealmInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
@Parcel
public class WeekPlan implements RealmModel, DayTimePlanRealmInterface {

    RealmList<TimePlan> timePlan;
    String weekDay;


    /**
     * When the instance is a Realm proxy, its object context is injected at construction so the
     * proxy accessors can reach the database.
     */
    public WeekPlan() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getWeekDay() {
        return realmGet$weekDay();
    }

    public void setWeekDay(String weekDay) {
        realmSet$weekDay(weekDay);
    }

    /**
     * The RealmList is exposed through the List interface, while the setter still requires a
     * RealmList.
     */
    public List<TimePlan> getTimePlan() {
        return realmGet$timePlan();
    }

    public void setTimePlan(RealmList<TimePlan> timePlan) {
        realmSet$timePlan(timePlan);
    }

    @Override
    public RealmList realmGet$timePlan() {
        return timePlan;
    }

    @Override
    public String realmGet$weekDay() {
        return weekDay;
    }

    @Override
    public void realmSet$timePlan(RealmList timePlan) {
        this.timePlan = timePlan;
    }

    @Override
    public void realmSet$weekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    /**
     * Position 0 maps to Monday and 6 to Sunday; any other value, including a negative one, yields
     * an empty string.
     */
    public static String getWeekDayText(Context context, int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.monday);
            case 1:
                return context.getResources().getString(R.string.tuesday);
            case 2:
                return context.getResources().getString(R.string.wednesday);
            case 3:
                return context.getResources().getString(R.string.thursday);
            case 4:
                return context.getResources().getString(R.string.friday);
            case 5:
                return context.getResources().getString(R.string.saturday);
            case 6:
                return context.getResources().getString(R.string.sunday);
            default:
                return "";
        }
    }

    public String getWeekDayText(Context context) {
        // A null, empty or non-digit week day yields an empty string before any parsing happens.
        // For example, "2" gives the Wednesday text and "7" falls to the default.
        if ((realmGet$weekDay() != null) && !TextUtils.isEmpty(realmGet$weekDay()) && (TextUtils.isDigitsOnly(realmGet$weekDay()))) {
            int position = Integer.parseInt(realmGet$weekDay());
            switch (position) {
                case 0:
                    return context.getResources().getString(R.string.monday);
                case 1:
                    return context.getResources().getString(R.string.tuesday);
                case 2:
                    return context.getResources().getString(R.string.wednesday);
                case 3:
                    return context.getResources().getString(R.string.thursday);
                case 4:
                    return context.getResources().getString(R.string.friday);
                case 5:
                    return context.getResources().getString(R.string.saturday);
                case 6:
                    return context.getResources().getString(R.string.sunday);
                default:
                    return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Binds the shared RealmList converter to WeekPlan elements, the same way TimePlan's converter
     * is used for a plan's list.
     */
    public static class RealmListParcelConverter extends com.videogo.pre.model.RealmListParcelConverter<WeekPlan> {
    }
}
