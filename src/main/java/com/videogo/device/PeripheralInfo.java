/*
 * Holds one attached detector as public string fields and passes it between Android components as
 * a Parcelable.
 */
package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A detector (peripheral) attached to a device: the device's serial, the detector's own channel
 * serial, its name and the name of its type. Parcelable so a screen can be handed one.
 */
public class PeripheralInfo implements Parcelable {
    public String deviceSerial;
    public String channelSerial;
    public String name;
    public String type;
    public String typeName;

    public PeripheralInfo() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them, type included; adding
     * or moving a field means changing both methods.
     */
    protected PeripheralInfo(Parcel in) {
        deviceSerial = in.readString();
        channelSerial = in.readString();
        name = in.readString();
        type = in.readString();
        typeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeString(channelSerial);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(typeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this CREATOR field, which calls the parcel constructor
     * above.
     */
    public static final Creator<PeripheralInfo> CREATOR = new Creator<PeripheralInfo>() {
        @Override
        public PeripheralInfo createFromParcel(Parcel in) {
            return new PeripheralInfo(in);
        }

        @Override
        public PeripheralInfo[] newArray(int size) {
            return new PeripheralInfo[size];
        }
    };
}
