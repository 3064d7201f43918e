/*
 * Parcelable base for all messages: plain accessors over five fields, plus a protected Parcel
 * constructor and writeToParcel that share one field order. Its CREATOR builds base instances
 * only.
 */
package com.videogo.pre.model.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What every message has: its id, kind, sub kind, time and whether it was read. Subclasses append
 * their own fields to the Parcelable layout after these.
 */
public class BaseMessageInfo implements Parcelable {

    /**
     * A new object starts with empty strings rather than null. After unparceling, these fields
     * hold whatever was written, and a null that was written comes back as null.
     */
    private String msgId = "";
    private int msgType;
    private int subType;
    private String msgTime = "";
    private boolean read;

    public BaseMessageInfo() {
    }

    /**
     * Reads string, int, int, string, byte, in the order writeToParcel writes them. A subclass's
     * Parcel constructor must call this first and only then read its own fields.
     */
    protected BaseMessageInfo(Parcel in) {
        msgId = in.readString();
        msgType = in.readInt();
        subType = in.readInt();
        msgTime = in.readString();
        read = in.readByte() != 0;
    }

    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public int getSubType() { return subType; }
    public void setSubType(int subType) { this.subType = subType; }
    public String getMsgTime() { return msgTime; }
    public void setMsgTime(String msgTime) { this.msgTime = msgTime; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A subclass that overrides this must call it first, so the base fields always lead the
        // layout that the Parcel constructor expects.
        dest.writeString(msgId);
        dest.writeInt(msgType);
        dest.writeInt(subType);
        dest.writeString(msgTime);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    /**
     * Always creates a plain BaseMessageInfo. A subclass needs its own CREATOR to come back as its
     * own type.
     */
    public static final Creator<BaseMessageInfo> CREATOR = new Creator<BaseMessageInfo>() {
        @Override
        public BaseMessageInfo createFromParcel(Parcel in) {
            return new BaseMessageInfo(in);
        }

        @Override
        public BaseMessageInfo[] newArray(int size) {
            return new BaseMessageInfo[size];
        }
    };
}
