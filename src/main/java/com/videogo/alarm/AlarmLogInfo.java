/*
 * Plain record of one alarm message, with public fields filled by whoever parses the list or a
 * push. The getters smooth over missing values. Id strings start as empty strings and most other
 * fields as null, and -1 marks an unset channel or type.
 */
package com.videogo.alarm;

import android.content.Context;
import android.text.TextUtils;

/**
 * One alarm message as the message list and the picture screen show it: which device and
 * channel raised it, when, of which type, its picture (and whether the picture is encrypted, with
 * the checksum of its key), whether it was read, and the alarm it is linked to (a detector alarm
 * that triggered a camera).
 * <p>
 * messageInfoType is the message kind (1 alarm, 2 leave message, 3 device event, 5 panel (evbeza)
 * message ...); alarmTypeValue the type number within that kind (an AlarmType id for alarms).
 */
public class AlarmLogInfo {

    /** Server id of the alarm. */
    public String alarmId = "";
    /** Key of the list entry (used to page on from it). */
    public String alarmKey = "";
    /** Local id of the entry in the list (checked / selected state). */
    public String logId = "";
    public String deviceSerial = "";
    /** Serial of the device whose camera shows a linked alarm (null: the alarm's own device). */
    public String linkedDeviceSerial;
    /**
     * -1 means no channel was given; getChannelIndex then opens channel 1.
     */
    public int channelNo = -1;
    /** Time the alarm happened as shown, "yyyy-MM-dd HH:mm:ss" (a push of today: "Today HH:mm:ss"). */
    public String alarmTime;
    /** Time the alarm happened, "yyyy-MM-dd HH:mm:ss" as the push or the list gave it: lists group by it. */
    public String alarmStartTime;
    /**
     * Defaults to 1, the alarm kind.
     */
    public int messageInfoType = 1;
    /**
     * -1 until a type is set; getAlarmType looks the type up by this id.
     */
    public int alarmTypeValue = -1;
    /** Name shown for the type when the server names it (doorbell, panel events). */
    public String typeName;
    /**
     * Name of the alarm's source (camera, device or detector name), as the server's list or a push
     * gave it; sourceName is this value under another name.
     */
    public String alarm;
    public String picUrl;
    public boolean encrypted;
    public String checksum;
    public String picChecksum;
    /** 0: not read yet; checkState is this value under another name. */
    public int readStatus;
    /** Extra text of the alarm (the detector zone, the trigger). */
    public String expandText;
    /**
     * The alarm this one is linked to; isIpcLinkedAlarm checks its type.
     */
    public AlarmLogInfo linkedAlarm;

    public AlarmType getAlarmType() {
        return AlarmType.getAlarmTypeById(alarmTypeValue);
    }

    /**
     * AlarmLogInfoEx overrides this so that its second type field stays equal.
     */
    public void setAlarmTypeValue(int alarmTypeValue) {
        this.alarmTypeValue = alarmTypeValue;
    }

    public String getSourceName() {
        // A missing name reads as an empty string, never null.
        return alarm == null ? "" : alarm;
    }

    public void setSourceName(String sourceName) {
        alarm = sourceName;
    }

    public int getCheckState() {
        return readStatus;
    }

    public void setCheckState(int checkState) {
        readStatus = checkState;
    }

    /** Camera channel to open for this alarm (the alarm's channel, 1 when none was given). */
    public int getChannelIndex() {
        // Example: channelNo -1 or 0 gives 1, and channelNo 2 gives 2.
        return channelNo > 0 ? channelNo : 1;
    }

    public String getExpandText(Context context) {
        // context is not used; a missing text reads as an empty string.
        return expandText == null ? "" : expandText;
    }

    /** True when a detector alarm is shown through the picture of a linked camera. */
    public boolean isIpcLinkedAlarm() {
        // && binds before ||, so either test alone is enough. Example: with no linked alarm,
        // linkedDeviceSerial B and deviceSerial A give true, while linkedDeviceSerial A gives
        // false.
        return linkedAlarm != null && linkedAlarm.getAlarmType() == AlarmType.DETECTOR_IPC_LINK
                || !TextUtils.isEmpty(linkedDeviceSerial) && !linkedDeviceSerial.equals(deviceSerial);
    }
}
