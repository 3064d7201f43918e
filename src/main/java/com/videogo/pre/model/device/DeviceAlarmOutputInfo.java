/*
 * The port number and its usability are fixed at construction, while the switch state and the name
 * have setters, so a caller can flip or rename a port and pass the same object on. The Parcelable
 * form writes the four fields in declaration order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that order.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One alarm output (relay) port of a device: its 0-based number, whether it can be used, whether
 * it is switched on, and its display name. Passed between screens in a list extra.
 */
public class DeviceAlarmOutputInfo implements Parcelable {

    private int alarmNumber;
    private boolean enabled;
    private boolean status;
    private String name;

    public DeviceAlarmOutputInfo(int alarmNumber, boolean enabled, boolean status, String name) {
        this.alarmNumber = alarmNumber;
        this.enabled = enabled;
        this.status = status;
        this.name = name;
    }

    /**
     * Must read in the same sequence that writeToParcel writes: int, byte, byte, string. Each
     * boolean comes back true for any nonzero byte.
     */
    protected DeviceAlarmOutputInfo(Parcel in) {
        alarmNumber = in.readInt();
        enabled = in.readByte() != 0;
        status = in.readByte() != 0;
        name = in.readString();
    }

    public int getAlarmNumber() {
        return alarmNumber;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alarmNumber);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this exact name. Android looks it up when it rebuilds these objects, one
     * at a time or as an array or list.
     */
    public static final Creator<DeviceAlarmOutputInfo> CREATOR = new Creator<DeviceAlarmOutputInfo>() {
        @Override
        public DeviceAlarmOutputInfo createFromParcel(Parcel in) {
            return new DeviceAlarmOutputInfo(in);
        }

        @Override
        public DeviceAlarmOutputInfo[] newArray(int size) {
            return new DeviceAlarmOutputInfo[size];
        }
    };
}
