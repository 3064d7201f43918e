/*
 * Maps a cloud FilterAlarmInfo onto an AlarmLogInfoEx, filling the several fields that different
 * screens read for the same value (id, time, picture, checksum, read state). translateObject and
 * toAlarmLogInfo return exactly what convertAlarm returns.
 */
package com.videogo.util;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.model.message.FilterAlarmInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns alarms of the cloud's alarm list into the entries the message screens show.
 */
public class MessageUtils {

    private MessageUtils() {
    }

    /**
     * A list entry for the alarm: the alarm id is also the entry's key and local id, the time is
     * "yyyy-MM-dd HH:mm:ss" in the phone's zone, the source is the alarm's name or else the
     * device's.
     */
    public static AlarmLogInfoEx convertAlarm(FilterAlarmInfo info) {
        AlarmLogInfoEx ex = new AlarmLogInfoEx();
        // A null alarm gives an entry holding the object's own defaults rather than null, so
        // callers need no null check.
        if (info == null) {
            return ex;
        }
        // A null id becomes "", and that one value is then copied to the key, the log ids and id.
        ex.alarmId = info.alarmId == null ? "" : info.alarmId;
        ex.alarmKey = ex.alarmId;
        ex.logId = ex.alarmId;
        ex.alarmLogId = ex.alarmId;
        ex.deviceSerial = info.deviceSerial == null ? "" : info.deviceSerial;
        ex.channelNo = info.channelNo;
        ex.messageInfoType = 1;
        ex.setAlarmType(info.alarmType);
        // alarmTime is read as milliseconds since the epoch. The text uses the phone's default
        // locale and time zone, and the start and occur times get the same text.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(info.alarmTime));
        ex.alarmTime = time;
        ex.alarmStartTime = time;
        ex.alarmOccurTime = time;
        ex.alarmName = info.alarmName;
        ex.objectName = info.deviceName;
        // An empty or null alarm name falls back to the device name, which may itself be null.
        ex.alarm = info.alarmName != null && !info.alarmName.isEmpty() ? info.alarmName : info.deviceName;
        ex.picUrl = info.picUrl;
        ex.alarmPicUrl = info.picUrl;
        // encrypted is true only for the value 1, while read is true for any nonzero isRead.
        ex.encrypted = info.encrypted == 1;
        ex.checksum = info.checksum;
        ex.picChecksum = info.checksum;
        ex.readStatus = info.isRead;
        ex.isRead = info.isRead;
        ex.read = info.isRead != 0;
        ex.id = ex.alarmId;
        return ex;
    }

    /** The list entry for an alarm of a filtered (device and time) list. */
    public static AlarmLogInfoEx translateObject(FilterAlarmInfo info) {
        return convertAlarm(info);
    }

    /** The list entry for an alarm of a filtered list shown by the alarm message list. */
    public static AlarmLogInfoEx toAlarmLogInfo(FilterAlarmInfo info) {
        return convertAlarm(info);
    }
}
