/*
 * Converts panel messages to and from the alarm log type the alarm screens use: fromAlarmLog
 * copies an alarm's fields in, and toAlarmLogInfo builds a new alarm from them.
 */
package com.videogo.pyronix.bean;

/**
 * A message of an evbeza (Pyronix) panel, kept on the phone: which panel, when, what happened and
 * whether the user has read it (readStatus 0 = unread).
 */
public class PyroMsgInfo {
    public String msgId;
    public String deviceSerial;
    public String msgTime;
    public String eventName;
    public String faultName;
    public String alarmTime;
    public int subMsgTopic;
    public String locationId;
    public int readStatus;
    /** 1: an alarm (the message carries an alarm time), 2: another panel event. */
    public int msgType;

    /** Takes over a panel message that came as an alarm log (a push, or the cached alarm list). */
    public void fromAlarmLog(com.videogo.alarm.AlarmLogInfoEx alarm) {
        // A null alarm leaves every field as it was.
        if (alarm == null) {
            return;
        }
        msgId = alarm.alarmId;
        deviceSerial = alarm.deviceSerial;
        msgTime = alarm.alarmTime;
        eventName = alarm.typeName;
        faultName = alarm.faultName;
        alarmTime = alarm.alarmStartTime;
        locationId = alarm.alarm;
        readStatus = alarm.readStatus;
        // Example: an alarm whose alarmStartTime is null or empty becomes type 2, and any other
        // text gives type 1.
        msgType = android.text.TextUtils.isEmpty(alarm.alarmStartTime) ? 2 : 1;
    }

    /** The message as the alarm screens show panel messages (message kind 5, the event as its type name). */
    public com.videogo.alarm.AlarmLogInfoEx toAlarmLogInfo() {
        com.videogo.alarm.AlarmLogInfoEx alarm = new com.videogo.alarm.AlarmLogInfoEx();
        // Only the id and serial are replaced by empty text when null; the other fields are copied
        // as they are. subMsgTopic and msgType are not carried, so a round trip through
        // fromAlarmLog recomputes msgType from alarmTime.
        alarm.alarmId = msgId == null ? "" : msgId;
        alarm.deviceSerial = deviceSerial == null ? "" : deviceSerial;
        alarm.alarmTime = msgTime;
        alarm.alarmStartTime = alarmTime;
        alarm.messageInfoType = 5;
        alarm.pushType = 5;
        alarm.typeName = eventName;
        alarm.faultName = faultName;
        alarm.alarm = locationId;
        alarm.readStatus = readStatus;
        return alarm;
    }
}
