/*
 * Holds the in-memory record of one channel of a cloud device and exposes it three ways: through
 * its own getters and setters, through CameraInfo2 as the device list reads a channel, and as a
 * Parcelable written and read field by field. copyFrom, writeToParcel and createFromParcel cover
 * the same fields, so a field added to one must be added to all three to survive copying and
 * intent transfer. Fields outside that set (encrypted, savedVideoLevel, talkChannelNo,
 * convertStreamPara, addStatus) are never carried over. Ability flags are parsed on demand from
 * the comma-separated capability string.
 */
package com.videogo.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;

import unnamed.CameraInfo2;

/**
 * One channel (camera) of a cloud device as the app keeps it in memory: its id, device serial,
 * channel number, name, state, video level and the stream settings the cloud gave for it.
 *
 * Each member is named after the value it reads or writes.
 */
public class CameraInfoEx extends CameraInfo implements CameraInfo2 {

    private String cameraId;
    private String deviceSerial;
    private int channelNo;
    private String cameraName;
    private int status;             // 1 online, 2 offline
    private int videoLevel;         // index into the video level list
    private String videoLevelList;  // dash separated stream types of the levels, e.g. "1-1-2"
    private String capability;      // comma separated channel abilities, e.g. "1,0,0,1"
    /**
     * Starts as true, so a new record counts as listed until setShown or setVisible turns it off;
     * isVisible and isShown both read this one flag.
     */
    private boolean shown = true;
    private boolean deleted;
    private boolean virtual;
    private boolean forceStreamTypeVtdu;
    private int algorithmType;
    /**
     * Final and never replaced; copyFrom and the parcel code copy only its signalStatus into it,
     * so two records never share one status object.
     */
    private final ChannelStatus channelInfo = new ChannelStatus();

    /** Connection type of the channel (2 and 5: the channel of a linked device). */
    public int connectionType;
    /** Stream type the cloud forces (0: none). */
    public int forcedStreamType;
    /** Ticket of the stream. */
    public String streamTicket;
    /** Business URL of the stream. */
    public String streamBizUrl;
    /** The channel can be played: the lists and the live view read it (isShared) as the channel's availability. */
    public boolean available;
    /** The stream conversion (resolution, frame rate, bitrate) chosen for this camera's playback; null: none. */
    public com.videogo.deviceability.ConvertStreamPara convertStreamPara;
    /** Result of adding a shared channel (-1: failed). */
    public int addStatus;
    // batteryLevel (battery level in percent, 0: unknown) is CameraInfo's.
    /** The video of the channel is encrypted (its device's encryption is on). */
    private boolean encrypted;

    /**
     * Leaves every field at its default: status 0 (neither online nor offline), shown true,
     * savedVideoLevel -2. createFromParcel starts from this constructor and fills in the parceled
     * fields.
     */
    public CameraInfoEx() {
    }

    // --------------------------------------------------------------- identity

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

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

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getName() {
        return cameraName;
    }

    // --------------------------------------------------------------- state

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only status 1 counts as online; both 2 and the 0 of a fresh record give false.
     */
    public boolean isOnline() {
        return status == 1;
    }

    /** Shown in the channel lists: the cloud's isShow (the same flag as isShown). */
    public boolean isVisible() {
        return shown;
    }

    public void setVisible(boolean visible) {
        this.shown = visible;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /** A virtual channel has no video of its own (e.g. the hub entry of an alarm panel). */
    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    /**
     * Reads CameraInfo's public batteryLevel; getStatusCode returns this same value to the device
     * list.
     */
    public int getBatteryPercent() {
        return batteryLevel;
    }

    public ChannelStatus getChannelInfo() {
        return channelInfo;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public void setAlgorithmType(int algorithmType) {
        this.algorithmType = algorithmType;
    }

    // --------------------------------------------------------------- video

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    /** Video level kept while more windows play than main-stream quality allows; -2: none kept. */
    private int savedVideoLevel = -2;

    public int getSavedVideoLevel() {
        return savedVideoLevel;
    }

    public void setSavedVideoLevel(int savedVideoLevel) {
        this.savedVideoLevel = savedVideoLevel;
    }

    /** Stream types of the video levels, dash separated; "" when unknown. */
    public String getVideoLevelList() {
        // Turns null into an empty string, so callers can split the result without a null check.
        return videoLevelList == null ? "" : videoLevelList;
    }

    public void setVideoLevelList(String videoLevelList) {
        this.videoLevelList = videoLevelList;
    }

    /** The forced stream goes through the VTDU: the flag set by setForceStreamTypeVtdu, or any forced stream type. */
    public boolean isForceStreamTypeVtdu() {
        // Either source is enough: with the flag false, a forcedStreamType of 3 still gives true,
        // and only flag false together with type 0 gives false. Clearing the flag therefore cannot
        // turn the result off while a forced type is set.
        return forceStreamTypeVtdu || forcedStreamType != 0;
    }

    public void setForceStreamTypeVtdu(boolean forceStreamTypeVtdu) {
        this.forceStreamTypeVtdu = forceStreamTypeVtdu;
    }

    // --------------------------------------------------------------- abilities

    public String getCapability() {
        return capability;
    }

    /** Channel abilities: comma separated values. */
    public void setCapability(String capability) {
        this.capability = capability;
    }

    /** Ability at a position of the ability list; 0 when absent. */
    public int getAbility(int index) {
        // A null or empty capability and a negative index both give 0, so a missing ability reads
        // as off.
        if (TextUtils.isEmpty(capability) || index < 0) {
            return 0;
        }
        // Splits the string again on every call; for example, "1,0,0,1" gives parts[3] = "1",
        // while index 4 or higher is out of range and returns 0.
        String[] parts = capability.split(",");
        if (index >= parts.length) {
            return 0;
        }
        try {
            // trim lets "1, 0" parse; an entry that is not an integer reads as 0 instead of
            // throwing.
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The channel plays without the device being online (a cloud-only channel). */
    public boolean isCloudOnly() {
        // Reads position 0 of the capability list: "1,0,0,1" gives true, and a null capability
        // gives false.
        return getAbility(0) == 1;
    }

    /**
     * Channel that carries the talk of this camera's device: the camera's channel for a device
     * that talks per channel, else 0 (the device itself).
     */
    public int getVoiceChannelNo(DeviceInfoEx device) {
        if (device == null) {
            return 0;
        }
        // Both conditions are needed: the device has more than one channel and ability 3 is 1. For
        // example, a 4-channel device with capability "1,0,0,1" and channelNo 2 gives 2, while a
        // single-channel device gives 0 whatever the ability says.
        return device.getChannelNumber() > 1 && getAbility(3) == 1 ? channelNo : 0;
    }

    /** Channel the camera's last talk went to: its channel number, or 0 for the device itself. */
    public int talkChannelNo;

    /** Sets the channel the camera's talk goes to (0: the device itself). */
    public void setTalkChannelNo(int talkChannelNo) {
        // Plain store: getVoiceChannelNo neither reads nor writes this field.
        this.talkChannelNo = talkChannelNo;
    }

    /** Takes over everything of another camera record. */
    public void copyFrom(CameraInfoEx other) {
        // A null source, or the record itself, is ignored and leaves every field unchanged.
        if (other == null || other == this) {
            return;
        }
        // Copies field by field; the string references are shared, which is harmless because
        // String is immutable. encrypted, savedVideoLevel, talkChannelNo, convertStreamPara and
        // addStatus keep this record's own values.
        cameraId = other.cameraId;
        deviceSerial = other.deviceSerial;
        channelNo = other.channelNo;
        cameraName = other.cameraName;
        status = other.status;
        videoLevel = other.videoLevel;
        videoLevelList = other.videoLevelList;
        capability = other.capability;
        shown = other.shown;
        deleted = other.deleted;
        virtual = other.virtual;
        forceStreamTypeVtdu = other.forceStreamTypeVtdu;
        algorithmType = other.algorithmType;
        connectionType = other.connectionType;
        forcedStreamType = other.forcedStreamType;
        streamTicket = other.streamTicket;
        streamBizUrl = other.streamBizUrl;
        available = other.available;
        batteryLevel = other.batteryLevel;
        // Because channelInfo is final, the value is copied instead of the object, which keeps the
        // two records' status holders separate.
        channelInfo.signalStatus = other.channelInfo.signalStatus;
    }

    @Override
    public String toString() {
        return "CameraInfoEx{" + deviceSerial + "/" + channelNo + ", " + cameraName + "}";
    }


    // --------------------------------------------------------------- as the device list reads it (CameraInfo2)

    /** Channel number on the device. */
    @Override
    public int getChannelIndex() {
        return channelNo;
    }

    @Override
    public int getChannelStatus() {
        // Returns the raw status code (1 online, 2 offline, 0 unset), not the boolean that
        // isOnline gives.
        return status;
    }

    @Override
    public String getChannelName() {
        return cameraName;
    }

    /** Key of the channel's device in the device list: the serial of a cloud device. */
    @Override
    public String getThumbnailUrl() {
        return deviceSerial;
    }

    /** Kind of the channel's device: 1 a cloud (P2P) device (channels of devices added by address are 0). */
    @Override
    public int getVideoQuality() {
        return 1;
    }

    /** Connection type of the channel. */
    @Override
    public int getCameraType() {
        return connectionType;
    }

    @Override
    public boolean isShared() {
        return available;
    }

    @Override
    public boolean isEncrypted() {
        // encrypted is neither copied by copyFrom nor written to the parcel, so a record rebuilt
        // from the intent extra reports false.
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /** Battery level of the channel's camera in percent, as the device list shows it. */
    @Override
    public int getStatusCode() {
        return getBatteryPercent();
    }
    // --------------------------------------------------------------- parcel (intent extra "com.videogo.EXTRA_CAMERA_INFO")

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /** Writes what {@link #copyFrom(CameraInfoEx)} takes over. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly, since a Parcel is read back by
        // position; a field swapped on only one side would shift every later value.
        dest.writeString(cameraId);
        dest.writeString(deviceSerial);
        dest.writeInt(channelNo);
        dest.writeString(cameraName);
        dest.writeInt(status);
        dest.writeInt(videoLevel);
        dest.writeString(videoLevelList);
        dest.writeString(capability);
        // Booleans are written as 1 or 0 because the reader compares each with 1.
        dest.writeInt(shown ? 1 : 0);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeInt(virtual ? 1 : 0);
        dest.writeInt(forceStreamTypeVtdu ? 1 : 0);
        dest.writeInt(algorithmType);
        dest.writeInt(connectionType);
        dest.writeInt(forcedStreamType);
        dest.writeString(streamTicket);
        dest.writeString(streamBizUrl);
        dest.writeInt(available ? 1 : 0);
        dest.writeInt(batteryLevel);
        dest.writeInt(channelInfo.signalStatus);
    }

    /**
     * Parcelable requires a static field named CREATOR; the framework looks it up to rebuild the
     * record from an intent extra.
     */
    public static final Parcelable.Creator<CameraInfoEx> CREATOR = new Parcelable.Creator<CameraInfoEx>() {
        @Override
        public CameraInfoEx createFromParcel(Parcel in) {
            // Starts from the no-arg constructor, so fields not in the parcel keep its defaults:
            // savedVideoLevel -2, encrypted false, talkChannelNo 0, convertStreamPara null.
            CameraInfoEx camera = new CameraInfoEx();
            camera.cameraId = in.readString();
            camera.deviceSerial = in.readString();
            camera.channelNo = in.readInt();
            camera.cameraName = in.readString();
            camera.status = in.readInt();
            camera.videoLevel = in.readInt();
            camera.videoLevelList = in.readString();
            camera.capability = in.readString();
            // Any int other than 1 reads as false.
            camera.shown = in.readInt() == 1;
            camera.deleted = in.readInt() == 1;
            camera.virtual = in.readInt() == 1;
            camera.forceStreamTypeVtdu = in.readInt() == 1;
            camera.algorithmType = in.readInt();
            camera.connectionType = in.readInt();
            camera.forcedStreamType = in.readInt();
            camera.streamTicket = in.readString();
            camera.streamBizUrl = in.readString();
            camera.available = in.readInt() == 1;
            camera.batteryLevel = in.readInt();
            camera.channelInfo.signalStatus = in.readInt();
            return camera;
        }

        @Override
        public CameraInfoEx[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new CameraInfoEx[size];
        }
    };

    /** Signal state of a recorder channel (2: no signal). */
    public static class ChannelStatus {
        /**
         * Public mutable int that copyFrom and the parcel code move as a plain value.
         */
        public int signalStatus;
    }
}
