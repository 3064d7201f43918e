/*
 * Extends the list's alarm record with push and detail fields, and lets the whole record travel
 * between screens as a Parcel. Two type numbers are kept: alarmType, which is -1 until set, and
 * the inherited alarmTypeValue. The setters write both, and getAlarmType prefers alarmType.
 * getMessageType and getSubType pick the push value over the list value whenever the push value is
 * non-zero. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and linked alarms are turned into this class first so they can be written.
 */
package com.videogo.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An alarm message with what a push or the server adds to AlarmLogInfo: the push kind it came
 * as (pushType: 1 alarm, 2 leave message, 3 device event or status, 4 notice, 5 panel (evbeza)
 * message, 10 invitation, 11 square), the message text, the picture addresses, the sound to
 * play, the call of a door station, and the messages grouped under it.
 * <p>
 * alarmType is the type number of the message (an AlarmType id for alarms); setAlarmType keeps
 * it and the list's alarmTypeValue the same. statusType is set only for a status push that
 * carries no type (100: the call was hung up).
 * Parcelable, so screens hand alarms on in intents (the start screen, the picture screen).
 */
public class AlarmLogInfoEx extends AlarmLogInfo implements Parcelable {

    /**
     * 0 when the record came from the list rather than a push; see getMessageType.
     */
    public int pushType;
    /**
     * -1 means not set, and getAlarmType then falls back to alarmTypeValue.
     */
    public int alarmType = -1;
    /**
     * 0 unless a status push set it; getSubType prefers it when it is non-zero.
     */
    public int statusType;
    public int subCaseId;
    /** Server id of the alarm record a push names (then the alarm can be fetched by id). */
    public String id;
    /** Extension info of the alarm the push carried; when present the whole alarm is fetched from the server. */
    public String extInfo;
    public String msg;
    public String alarmOccurTime;
    public String squarePicUrl;
    public String squareUrl;
    /** Access token of the alarm picture (status and alarm pushes). */
    public String state;
    public String triggerInfo;
    public int alarmPriority;
    public String chnAlarmName;
    public String detailUrl;
    public String faultName;
    public int isRead;
    public boolean read;
    public int msgType = -1;
    public String notifyInfo;
    public String notifySerial;
    public String packetId;
    public String picUrlUpda;
    public String sound;
    public String alarmName;
    public String customAlarmName;
    public String objectName;
    public String alarmLogId;
    public String alarmPicUrl;
    public String[] alarmPicUrls;
    /** 1: the picture comes from the device's video. */
    public int devVideo;
    /**
     * Overrides encrypted in getNeedDecrypt.
     */
    public boolean unencrypted;
    /** Alarms grouped with this one (a detector alarm with the pictures of its linked camera). */
    public List<AlarmLogInfoEx> relatedAlarms;
    /** Messages shown under this one in the picture screen (at most 4 are shown). */
    public List<AlarmLogInfoEx> subAlarms;
    public int subIndex;
    public int subCount;
    /** Door station call: 0 when the push carries the call itself (callId is enough to answer). */
    public int callerInfoType = -1;
    public String callId;
    /** Call record of a door station push, when the push came from one. */
    public Object bcallRecordInfo;

    /**
     * Keeps both type numbers equal: setAlarmType(5) leaves alarmType 5 and alarmTypeValue 5, so
     * the list and getAlarmType agree.
     */
    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
        this.alarmTypeValue = alarmType;
    }

    @Override
    public void setAlarmTypeValue(int alarmTypeValue) {
        // Routed through setAlarmType because the base setter alone would change only
        // alarmTypeValue, and getAlarmType here would keep returning the older alarmType.
        setAlarmType(alarmTypeValue);
    }

    @Override
    public AlarmType getAlarmType() {
        // Example: a listed alarm with alarmType -1 and alarmTypeValue 3 is looked up as 3; once
        // alarmType is 7, 7 wins.
        return AlarmType.getAlarmTypeById(alarmType != -1 ? alarmType : alarmTypeValue);
    }

    /** The message kind (pushType of a push, messageInfoType of a listed alarm). */
    public int getMessageType() {
        // Example: pushType 0 with messageInfoType 2 gives 2, while pushType 4 gives 4.
        return pushType != 0 ? pushType : messageInfoType;
    }

    /** The type within the kind: statusType when a status push set one, else alarmType. */
    public int getSubType() {
        // Example: statusType 100 gives 100. With statusType 0 the result is alarmType, which may
        // still be -1.
        return statusType != 0 ? statusType : alarmType;
    }

    public AlarmLogInfoEx getRelAlarm() {
        // Null when there is no linked alarm or it is a plain AlarmLogInfo, so callers that need
        // the extra fields must check for null.
        return linkedAlarm instanceof AlarmLogInfoEx ? (AlarmLogInfoEx) linkedAlarm : null;
    }

    public List<AlarmLogInfoEx> getRelativeAlarms() {
        return relatedAlarms;
    }

    /** Whether the picture must be decrypted before it is shown. */
    public boolean getNeedDecrypt() {
        // unencrypted wins over the flag: encrypted true with unencrypted true gives false.
        return encrypted && !unencrypted;
    }

    /** Checksum of the key the picture is encrypted with. */
    public String getDecryptKey() {
        // picChecksum is preferred and checksum is the fallback; when both are null the result is
        // null.
        return picChecksum != null ? picChecksum : checksum;
    }

    public String getCameraName() {
        // An empty name counts as none. Example: alarm "" with objectName Door gives Door; alarm
        // "" with objectName null falls to getSourceName, which returns alarm, so the result is
        // "".
        if (alarm != null && !alarm.isEmpty()) {
            return alarm;
        }
        return objectName != null ? objectName : getSourceName();
    }

    /** Takes over every value of other (the same alarm, fetched again). */
    public void copyFrom(AlarmLogInfoEx other) {
        // Null, or the record itself, is ignored.
        if (other == null || other == this) {
            return;
        }
        alarmId = other.alarmId;
        alarmKey = other.alarmKey;
        logId = other.logId;
        deviceSerial = other.deviceSerial;
        linkedDeviceSerial = other.linkedDeviceSerial;
        channelNo = other.channelNo;
        alarmTime = other.alarmTime;
        alarmStartTime = other.alarmStartTime;
        messageInfoType = other.messageInfoType;
        alarmTypeValue = other.alarmTypeValue;
        typeName = other.typeName;
        picUrl = other.picUrl;
        encrypted = other.encrypted;
        checksum = other.checksum;
        picChecksum = other.picChecksum;
        readStatus = other.readStatus;
        expandText = other.expandText;
        // References are shared, not duplicated: the linked alarm, the picture array and the two
        // lists become the same objects in both records, so changing one record's list changes the
        // other's too.
        linkedAlarm = other.linkedAlarm;
        pushType = other.pushType;
        alarmType = other.alarmType;
        statusType = other.statusType;
        subCaseId = other.subCaseId;
        id = other.id;
        alarm = other.alarm;
        msg = other.msg;
        alarmOccurTime = other.alarmOccurTime;
        squarePicUrl = other.squarePicUrl;
        squareUrl = other.squareUrl;
        state = other.state;
        triggerInfo = other.triggerInfo;
        alarmPriority = other.alarmPriority;
        chnAlarmName = other.chnAlarmName;
        detailUrl = other.detailUrl;
        faultName = other.faultName;
        isRead = other.isRead;
        read = other.read;
        msgType = other.msgType;
        notifyInfo = other.notifyInfo;
        notifySerial = other.notifySerial;
        packetId = other.packetId;
        picUrlUpda = other.picUrlUpda;
        sound = other.sound;
        alarmName = other.alarmName;
        customAlarmName = other.customAlarmName;
        objectName = other.objectName;
        alarmLogId = other.alarmLogId;
        alarmPicUrl = other.alarmPicUrl;
        alarmPicUrls = other.alarmPicUrls;
        devVideo = other.devVideo;
        unencrypted = other.unencrypted;
        relatedAlarms = other.relatedAlarms;
        subAlarms = other.subAlarms;
        subIndex = other.subIndex;
        subCount = other.subCount;
        callerInfoType = other.callerInfoType;
        callId = other.callId;
        bcallRecordInfo = other.bcallRecordInfo;
    }

    // ---------------------------------------------------------------- Parcelable (screens hand alarms on in intents)

    public AlarmLogInfoEx() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Any change on one side must
     * be made on the other, or every later field is read from the wrong place; note that alarm
     * comes after extInfo here, not with the base fields.
     */
    protected AlarmLogInfoEx(Parcel in) {
        alarmId = in.readString();
        alarmKey = in.readString();
        logId = in.readString();
        deviceSerial = in.readString();
        linkedDeviceSerial = in.readString();
        channelNo = in.readInt();
        alarmTime = in.readString();
        alarmStartTime = in.readString();
        messageInfoType = in.readInt();
        alarmTypeValue = in.readInt();
        typeName = in.readString();
        picUrl = in.readString();
        // Booleans travel as ints: 1 for true, 0 for false.
        encrypted = in.readInt() != 0;
        checksum = in.readString();
        picChecksum = in.readString();
        readStatus = in.readInt();
        expandText = in.readString();
        // The class loader lets the Parcel find this class when it rebuilds the linked alarm. The
        // linked alarm always comes back as an AlarmLogInfoEx, even if it was a plain AlarmLogInfo
        // before.
        linkedAlarm = in.readParcelable(AlarmLogInfoEx.class.getClassLoader());
        pushType = in.readInt();
        alarmType = in.readInt();
        statusType = in.readInt();
        subCaseId = in.readInt();
        id = in.readString();
        extInfo = in.readString();
        alarm = in.readString();
        msg = in.readString();
        alarmOccurTime = in.readString();
        squarePicUrl = in.readString();
        squareUrl = in.readString();
        state = in.readString();
        triggerInfo = in.readString();
        alarmPriority = in.readInt();
        chnAlarmName = in.readString();
        detailUrl = in.readString();
        faultName = in.readString();
        isRead = in.readInt();
        read = in.readInt() != 0;
        msgType = in.readInt();
        notifyInfo = in.readString();
        notifySerial = in.readString();
        packetId = in.readString();
        picUrlUpda = in.readString();
        sound = in.readString();
        alarmName = in.readString();
        customAlarmName = in.readString();
        objectName = in.readString();
        alarmLogId = in.readString();
        alarmPicUrl = in.readString();
        // A null array was written as a null marker and comes back as null.
        alarmPicUrls = in.createStringArray();
        devVideo = in.readInt();
        unencrypted = in.readInt() != 0;
        // A null list comes back as null; each element is rebuilt through CREATOR.
        relatedAlarms = in.createTypedArrayList(CREATOR);
        subAlarms = in.createTypedArrayList(CREATOR);
        subIndex = in.readInt();
        subCount = in.readInt();
        callerInfoType = in.readInt();
        callId = in.readString();
        // Null when the record held a value that could not be written.
        bcallRecordInfo = in.readValue(AlarmLogInfoEx.class.getClassLoader());
    }

    /** A linked alarm that is a plain AlarmLogInfo travels as an AlarmLogInfoEx with its values. */
    private static AlarmLogInfoEx asEx(AlarmLogInfo info) {
        if (info instanceof AlarmLogInfoEx) {
            return (AlarmLogInfoEx) info;
        }
        // A plain record has only the base fields, so the copy's own fields keep their defaults.
        // alarmType stays -1, and getAlarmType falls back to the copied alarmTypeValue.
        AlarmLogInfoEx ex = new AlarmLogInfoEx();
        ex.alarmId = info.alarmId;
        ex.alarmKey = info.alarmKey;
        ex.logId = info.logId;
        ex.deviceSerial = info.deviceSerial;
        ex.linkedDeviceSerial = info.linkedDeviceSerial;
        ex.channelNo = info.channelNo;
        ex.alarmTime = info.alarmTime;
        ex.alarmStartTime = info.alarmStartTime;
        ex.messageInfoType = info.messageInfoType;
        ex.alarmTypeValue = info.alarmTypeValue;
        ex.typeName = info.typeName;
        ex.alarm = info.alarm;
        ex.picUrl = info.picUrl;
        ex.encrypted = info.encrypted;
        ex.checksum = info.checksum;
        ex.picChecksum = info.picChecksum;
        ex.readStatus = info.readStatus;
        ex.expandText = info.expandText;
        // The linked alarm's own link is carried over as it is and converted in turn when the copy
        // is written.
        ex.linkedAlarm = info.linkedAlarm;
        return ex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarmId);
        dest.writeString(alarmKey);
        dest.writeString(logId);
        dest.writeString(deviceSerial);
        dest.writeString(linkedDeviceSerial);
        dest.writeInt(channelNo);
        dest.writeString(alarmTime);
        dest.writeString(alarmStartTime);
        dest.writeInt(messageInfoType);
        dest.writeInt(alarmTypeValue);
        dest.writeString(typeName);
        dest.writeString(picUrl);
        dest.writeInt(encrypted ? 1 : 0);
        dest.writeString(checksum);
        dest.writeString(picChecksum);
        dest.writeInt(readStatus);
        dest.writeString(expandText);
        // Only Parcelable objects can be written here, so a plain linked AlarmLogInfo is converted
        // first; null is written as null.
        dest.writeParcelable(linkedAlarm == null ? null : asEx(linkedAlarm), flags);
        dest.writeInt(pushType);
        dest.writeInt(alarmType);
        dest.writeInt(statusType);
        dest.writeInt(subCaseId);
        dest.writeString(id);
        dest.writeString(extInfo);
        dest.writeString(alarm);
        dest.writeString(msg);
        dest.writeString(alarmOccurTime);
        dest.writeString(squarePicUrl);
        dest.writeString(squareUrl);
        dest.writeString(state);
        dest.writeString(triggerInfo);
        dest.writeInt(alarmPriority);
        dest.writeString(chnAlarmName);
        dest.writeString(detailUrl);
        dest.writeString(faultName);
        dest.writeInt(isRead);
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(msgType);
        dest.writeString(notifyInfo);
        dest.writeString(notifySerial);
        dest.writeString(packetId);
        dest.writeString(picUrlUpda);
        dest.writeString(sound);
        dest.writeString(alarmName);
        dest.writeString(customAlarmName);
        dest.writeString(objectName);
        dest.writeString(alarmLogId);
        dest.writeString(alarmPicUrl);
        dest.writeStringArray(alarmPicUrls);
        dest.writeInt(devVideo);
        dest.writeInt(unencrypted ? 1 : 0);
        // Lists are written element by element; a null list writes a marker that reads back as
        // null.
        dest.writeTypedList(relatedAlarms);
        dest.writeTypedList(subAlarms);
        dest.writeInt(subIndex);
        dest.writeInt(subCount);
        dest.writeInt(callerInfoType);
        dest.writeString(callId);
        // writeValue fails on types Parcel cannot handle, so anything neither Parcelable nor
        // Serializable is written as null and comes back as null.
        dest.writeValue(bcallRecordInfo instanceof Parcelable || bcallRecordInfo instanceof java.io.Serializable ? bcallRecordInfo : null);
    }

    @Override
    public int describeContents() {
        // 0 because the record carries no file descriptors.
        return 0;
    }

    /**
     * Used by Intent extras and by the two typed lists above to rebuild records; newArray serves
     * Parcel's array creation.
     */
    public static final Creator<AlarmLogInfoEx> CREATOR = new Creator<AlarmLogInfoEx>() {
        @Override
        public AlarmLogInfoEx createFromParcel(Parcel in) {
            return new AlarmLogInfoEx(in);
        }

        @Override
        public AlarmLogInfoEx[] newArray(int size) {
            return new AlarmLogInfoEx[size];
        }
    };
}
