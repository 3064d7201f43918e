/*
 * Parcelable bean in which the index, name and limit are read-only, while the two delays have
 * setters so a caller can change them and pass the object on. writeToParcel and the Parcel
 * constructor use one field order, and CREATOR connects them for Android.
 */
package com.videogo.pre.model.device.alarmhost;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subsystem of a legacy alarm host with its entry and exit delays (seconds) and the longest
 * delay the host allows.
 */
public class SubSystemInfo implements Parcelable {
    private int subsysIdx;
    private String subSystemName;
    private int inDelayTime;
    private int outDelayTime;
    private int maxDelayTime;

    public SubSystemInfo() {
    }

    /**
     * Reads int, string, int, int, int, matching writeToParcel. Reordering either side alone would
     * misread every field after the change.
     */
    protected SubSystemInfo(Parcel in) {
        subsysIdx = in.readInt();
        subSystemName = in.readString();
        inDelayTime = in.readInt();
        outDelayTime = in.readInt();
        maxDelayTime = in.readInt();
    }

    public static final Creator<SubSystemInfo> CREATOR = new Creator<SubSystemInfo>() {
        @Override
        public SubSystemInfo createFromParcel(Parcel in) {
            return new SubSystemInfo(in);
        }

        @Override
        public SubSystemInfo[] newArray(int size) {
            return new SubSystemInfo[size];
        }
    };

    public int getSubsysIdx() {
        return subsysIdx;
    }

    public String getSubSystemName() {
        return subSystemName;
    }

    public int getInDelayTime() {
        return inDelayTime;
    }

    /**
     * Nothing here checks the value against maxDelayTime or rejects negatives. A caller that must
     * respect the host's limit has to compare before setting.
     */
    public void setInDelayTime(int inDelayTime) {
        this.inDelayTime = inDelayTime;
    }

    public int getOutDelayTime() {
        return outDelayTime;
    }

    public void setOutDelayTime(int outDelayTime) {
        this.outDelayTime = outDelayTime;
    }

    public int getMaxDelayTime() {
        return maxDelayTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subsysIdx);
        dest.writeString(subSystemName);
        dest.writeInt(inDelayTime);
        dest.writeInt(outDelayTime);
        dest.writeInt(maxDelayTime);
    }
}
