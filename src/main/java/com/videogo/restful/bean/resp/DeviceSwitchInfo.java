/*
 * Holds one switch's type and on state and lets Android pass it between components as a
 * Parcelable: writeToParcel writes the type and then the state as one byte, and the Parcel
 * constructor reads them back in that same order.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One switch of a device or channel as the cloud reports it: its type (10 is the infrared light)
 * and whether it is on.
 */
public class DeviceSwitchInfo implements Parcelable {

    private int type;
    private boolean enable;

    public DeviceSwitchInfo() {
    }

    protected DeviceSwitchInfo(Parcel in) {
        type = in.readInt();
        // Any nonzero byte reads as on, and writeToParcel only ever writes 1 or 0.
        enable = in.readByte() != 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // This order must match the Parcel constructor, or the two fields are read back
        // misaligned.
        dest.writeByte((byte) (enable ? 1 : 0));
    }

    public static final Creator<DeviceSwitchInfo> CREATOR = new Creator<DeviceSwitchInfo>() {
        @Override
        public DeviceSwitchInfo createFromParcel(Parcel in) {
            return new DeviceSwitchInfo(in);
        }

        @Override
        public DeviceSwitchInfo[] newArray(int size) {
            return new DeviceSwitchInfo[size];
        }
    };
}
