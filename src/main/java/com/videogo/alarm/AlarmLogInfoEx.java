package com.videogo.alarm;

import java.util.List;

/**
 * An alarm message with what a push or the server adds to AlarmLogInfo: the push kind it came
 * as (pushType: 1 alarm, 2 leave message, 3 device event or status, 4 notice, 5 panel (evbeza)
 * message, 10 invitation, 11 square), the raw and formatted times, the message text, the
 * picture addresses, the sound to play, the call of a door station, and the messages grouped
 * under it.
 * <p>
 * alarmType is the type number of the message (an AlarmType id for alarms); setAlarmType keeps
 * it and the list's alarmTypeValue the same. statusType is set only for a status push that
 * carries no type (100: the call was hung up).
 */
public class AlarmLogInfoEx extends AlarmLogInfo {

    public int pushType;
    public int alarmType = -1;
    public int statusType;
    public int subCaseId;
    /** Server id of the alarm record a push names (then the alarm can be fetched by id). */
    public String id;
    /** Name of the source as the push gave it (camera or device name). */
    public String alarm;
    public String msg;
    /** Time shown, "yyyy-MM-dd HH:mm:ss". */
    public String time;
    /** Time as the push carried it. */
    public String originalTime;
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

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
        this.alarmTypeValue = alarmType;
    }

    @Override
    public void setAlarmTypeValue(int alarmTypeValue) {
        setAlarmType(alarmTypeValue);
    }

    @Override
    public AlarmType getAlarmType() {
        return AlarmType.getAlarmTypeById(alarmType != -1 ? alarmType : alarmTypeValue);
    }

    /** The message kind (pushType of a push, messageInfoType of a listed alarm). */
    public int getMessageType() {
        return pushType != 0 ? pushType : messageInfoType;
    }

    /** The type within the kind: statusType when a status push set one, else alarmType. */
    public int getSubType() {
        return statusType != 0 ? statusType : alarmType;
    }

    public AlarmLogInfoEx getRelAlarm() {
        return linkedAlarm instanceof AlarmLogInfoEx ? (AlarmLogInfoEx) linkedAlarm : null;
    }

    public List<AlarmLogInfoEx> getRelativeAlarms() {
        return relatedAlarms;
    }

    /** Whether the picture must be decrypted before it is shown. */
    public boolean getNeedDecrypt() {
        return encrypted && !unencrypted;
    }

    /** Checksum of the key the picture is encrypted with. */
    public String getDecryptKey() {
        return picChecksum != null ? picChecksum : checksum;
    }

    public String getCameraName() {
        if (alarm != null && !alarm.isEmpty()) {
            return alarm;
        }
        return objectName != null ? objectName : getSourceName();
    }

    /** Takes over every value of other (the same alarm, fetched again). */
    public void copyFrom(AlarmLogInfoEx other) {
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
        sourceName = other.sourceName;
        picUrl = other.picUrl;
        encrypted = other.encrypted;
        checksum = other.checksum;
        picChecksum = other.picChecksum;
        readStatus = other.readStatus;
        checkState = other.checkState;
        expandText = other.expandText;
        linkedAlarm = other.linkedAlarm;
        pushType = other.pushType;
        alarmType = other.alarmType;
        statusType = other.statusType;
        subCaseId = other.subCaseId;
        id = other.id;
        alarm = other.alarm;
        msg = other.msg;
        time = other.time;
        originalTime = other.originalTime;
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
}
