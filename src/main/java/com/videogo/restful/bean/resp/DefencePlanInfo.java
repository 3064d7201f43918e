/*
 * Holds one plan in four fields and moves it three ways: as a Parcel between Android components,
 * as JSON through JsonUtils, and as a deep copy for editing. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so the two must change together, and
 * WeekPlan must be Parcelable for the list to travel.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SerializedField;

/**
 * The alarm (defence) plan of a device channel as the cloud keeps it: which device and channel,
 * whether the plan is on (enable 1) and, per week day, the time spans it covers. The React Native
 * settings page receives it as JSON ("defencePlan") and hands an edited one back.
 */
@SerializedField
public class DefencePlanInfo implements Parcelable {
    @SerializedField(value = "deviceSerial")
    private String deviceSerial;
    @SerializedField(value = "channelNo")
    private int channelNo;
    @SerializedField(value = "enable")
    private int enable;
    @SerializedField(value = "weekPlans")
    private List<WeekPlan> weekPlans;

    /**
     * Leaves every field at its default: null serial, 0 channel and enable, null weekPlans.
     */
    public DefencePlanInfo() {
    }

    /**
     * Sets only the key; enable stays 0 and weekPlans null until set.
     */
    public DefencePlanInfo(String deviceSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.channelNo = channelNo;
    }

    /**
     * Reads serial, channel, enable, then the list; a list written as null comes back null.
     */
    protected DefencePlanInfo(Parcel in) {
        this.deviceSerial = in.readString();
        this.channelNo = in.readInt();
        this.enable = in.readInt();
        this.weekPlans = in.createTypedArrayList(WeekPlan.CREATOR);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild plans, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<DefencePlanInfo> CREATOR = new Creator<DefencePlanInfo>() {
        @Override
        public DefencePlanInfo createFromParcel(Parcel in) {
            return new DefencePlanInfo(in);
        }

        @Override
        public DefencePlanInfo[] newArray(int size) {
            return new DefencePlanInfo[size];
        }
    };

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /** The week days of the plan (weekDay 0 to 6), each with its time spans; null when none is on record. */
    public List<WeekPlan> getWeekPlans() {
        return weekPlans;
    }

    public void setWeekPlans(List<WeekPlan> weekPlans) {
        this.weekPlans = weekPlans;
    }

    /** The plan as the JSON text the cloud and the settings page exchange. */
    public String toJson() {
        return JsonUtils.toJson(this);
    }

    /** A deep copy, so an edit can be dropped without touching the device's plan. */
    public DefencePlanInfo newCopy() {
        // A null weekPlans stays null, but a day whose timePlan is null gets an empty list in the
        // copy, so the copy and the original then differ there.
        DefencePlanInfo copy = new DefencePlanInfo(deviceSerial, channelNo);
        copy.enable = enable;
        if (weekPlans != null) {
            copy.weekPlans = new ArrayList<WeekPlan>();
            for (WeekPlan plan : weekPlans) {
                WeekPlan dayCopy = new WeekPlan();
                dayCopy.setWeekDay(plan.getWeekDay());
                List<TimePlanInfo> spans = new ArrayList<TimePlanInfo>();
                if (plan.getTimePlan() != null) {
                    for (TimePlanInfo span : plan.getTimePlan()) {
                        // Each span is rebuilt from its begin time, end time and selection, so
                        // edits to the copy's spans leave the original's untouched.
                        TimePlanInfo spanCopy = new TimePlanInfo();
                        spanCopy.setBeginTime(span.getBeginTime());
                        spanCopy.setEndTime(span.getEndTime());
                        spanCopy.setSelected(span.isSelected());
                        spans.add(spanCopy);
                    }
                }
                dayCopy.setTimePlan(spans);
                copy.weekPlans.add(dayCopy);
            }
        }
        return copy;
    }

    @Override
    public int describeContents() {
        // 0: the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceSerial);
        dest.writeInt(this.channelNo);
        dest.writeInt(this.enable);
        dest.writeTypedList(this.weekPlans);
    }
}
