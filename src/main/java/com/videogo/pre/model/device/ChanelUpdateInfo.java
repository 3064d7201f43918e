/*
 * A plain bean with a getter and setter per field and no checks. The @Parcel annotation lets the
 * Parceler library wrap it for a Parcel, using the implicit no-argument constructor.
 */
package com.videogo.pre.model.device;

import org.parceler.Parcel;

/**
 * Upgrade result of one channel of a multi-channel device (W2S): code 0 = upgraded, otherwise the
 * error code; channel 0 is the device itself, other channels carry their sub device's serial.
 */
@Parcel
public class ChanelUpdateInfo {
    int channel;
    int code;
    String subSerial;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }
}
