/*
 * Holds one call-log entry as plain fields behind getters and setters, and flattens it into an
 * Android Parcel so it can be passed between components. writeToParcel writes the twelve fields in
 * a fixed order, seven strings and five ints. The Parcel constructor, reached through CREATOR,
 * reads them back in exactly that order. Nothing converts or checks the values on the way.
 */
package com.videogo.pre.model.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One door station call in the call log: id, device, time ("yyyy-MM-dd HH:mm:ss"), call status
 * (1 missed, 2 answered), who answered it (hanlder, empty when nobody did), the snapshot
 * (encrypted when crypt is not 0, checksum of the key) and whether the entry was read
 * (msgStatus 0: not read).
 */
public class CallingInfo implements Parcelable {
    private String callingId;
    private String deviceSerial;
    private String deviceName;
    private int channelNo;
    private String callingTime;
    private int callingStatus;
    private int duration;
    private String hanlder;
    private String picUrl;
    private int crypt;
    private String checksum;
    private int msgStatus;

    public String getCallingId() { return callingId; }
    public void setCallingId(String callingId) { this.callingId = callingId; }
    public String getDeviceSerial() { return deviceSerial; }
    public void setDeviceSerial(String deviceSerial) { this.deviceSerial = deviceSerial; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public int getChannelNo() { return channelNo; }
    public void setChannelNo(int channelNo) { this.channelNo = channelNo; }
    public String getCallingTime() { return callingTime; }
    public void setCallingTime(String callingTime) { this.callingTime = callingTime; }
    public int getCallingStatus() { return callingStatus; }
    public void setCallingStatus(int callingStatus) { this.callingStatus = callingStatus; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getHanlder() { return hanlder; }
    public void setHanlder(String hanlder) { this.hanlder = hanlder; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public int getCrypt() { return crypt; }
    public void setCrypt(int crypt) { this.crypt = crypt; }
    public String getChecksum() { return checksum; }
    public void setChecksum(String checksum) { this.checksum = checksum; }
    public int getMsgStatus() { return msgStatus; }
    public void setMsgStatus(int msgStatus) { this.msgStatus = msgStatus; }

    public CallingInfo() {
    }

    /** Read back in the order writeToParcel writes (the call detail screen gets it in an intent). */
    protected CallingInfo(Parcel in) {
        // Each read must match the type and position of its write in writeToParcel. A field added,
        // removed or moved in only one of the two shifts every later value, for example a string
        // read where an int was written.
        callingId = in.readString();
        deviceSerial = in.readString();
        deviceName = in.readString();
        channelNo = in.readInt();
        callingTime = in.readString();
        callingStatus = in.readInt();
        duration = in.readInt();
        hanlder = in.readString();
        picUrl = in.readString();
        crypt = in.readInt();
        checksum = in.readString();
        msgStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null, since a Parcel writes and reads null strings as null, so an entry
        // with no handler or snapshot comes back as null rather than empty text.
        dest.writeString(callingId);
        dest.writeString(deviceSerial);
        dest.writeString(deviceName);
        dest.writeInt(channelNo);
        dest.writeString(callingTime);
        dest.writeInt(callingStatus);
        dest.writeInt(duration);
        dest.writeString(hanlder);
        dest.writeString(picUrl);
        dest.writeInt(crypt);
        dest.writeString(checksum);
        dest.writeInt(msgStatus);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls for the framework
     * to fill.
     */
    public static final Creator<CallingInfo> CREATOR = new Creator<CallingInfo>() {
        @Override
        public CallingInfo createFromParcel(Parcel in) {
            return new CallingInfo(in);
        }

        @Override
        public CallingInfo[] newArray(int size) {
            return new CallingInfo[size];
        }
    };
}
