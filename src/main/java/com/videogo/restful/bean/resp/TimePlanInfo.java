/*
 * Holds one begin and end span of a plan day as raw strings, mapped to the beginTime and endTime
 * keys by SerializedField, and parcels it together with its selection flag so a screen can pass
 * spans, selection included, to another component. The strings are stored as given: nothing checks
 * the HH:mm form or that begin comes before end.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SerializedField;

/**
 * One time span of a day in a device's alarm (defence) plan, as "HH:mm" begin and end times.
 * selected marks the span in the plan screen's edit mode (it is not sent to the cloud).
 */
@SerializedField
public class TimePlanInfo implements Parcelable {
    @SerializedField(value = "beginTime")
    private String beginTime;
    @SerializedField(value = "endTime")
    private String endTime;
    /**
     * transient keeps selected out of Java serialization, but writeToParcel still writes it.
     */
    private transient boolean selected;

    public TimePlanInfo() {
    }

    protected TimePlanInfo(Parcel in) {
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<TimePlanInfo> CREATOR = new Creator<TimePlanInfo>() {
        @Override
        public TimePlanInfo createFromParcel(Parcel in) {
            return new TimePlanInfo(in);
        }

        @Override
        public TimePlanInfo[] newArray(int size) {
            return new TimePlanInfo[size];
        }
    };

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        // This is written after the two strings, the order in which the Parcel constructor reads
        // them; any nonzero byte reads back as selected.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }
}
