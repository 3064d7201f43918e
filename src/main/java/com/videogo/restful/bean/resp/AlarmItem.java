/*
 * ReflectionUtils fills the marked fields from one JSON alarm, and absent or null keys leave
 * strings null and ints 0. convToAlarmLogInfo then copies them into an AlarmLogInfoEx, spreading
 * each value across the several fields of that class that hold the same thing, so list code can
 * read whichever field it uses.
 */
package com.videogo.restful.bean.resp;

import com.videogo.alarm.AlarmLogInfoEx;

import unnamed.SerializedField;

/**
 * One alarm of the restful alarm list ("alarms" of /api/message/alarms/get); the fields are read
 * from the answer by their serialized names (ReflectionUtils).
 */
public class AlarmItem {
    @SerializedField(value = "alarmId")
    private String alarmId;
    @SerializedField(value = "deviceSerial")
    private String deviceSerial;
    @SerializedField(value = "channelNo")
    private int channelNo;
    @SerializedField(value = "alarmType")
    private int alarmType;
    @SerializedField(value = "alarmTime")
    private String alarmTime;
    @SerializedField(value = "alarmName")
    private String alarmName;
    @SerializedField(value = "alarmPicUrl")
    private String alarmPicUrl;
    @SerializedField(value = "isRead")
    private int isRead;
    @SerializedField(value = "isEncrypt")
    private int isEncrypt;
    @SerializedField(value = "checksum")
    private String checksum;

    public String getAlarmId() { return alarmId; }
    public void setAlarmId(String alarmId) { this.alarmId = alarmId; }
    public String getDeviceSerial() { return deviceSerial; }
    public void setDeviceSerial(String deviceSerial) { this.deviceSerial = deviceSerial; }
    public int getChannelNo() { return channelNo; }
    public void setChannelNo(int channelNo) { this.channelNo = channelNo; }
    public int getAlarmType() { return alarmType; }
    public void setAlarmType(int alarmType) { this.alarmType = alarmType; }
    public String getAlarmTime() { return alarmTime; }
    public void setAlarmTime(String alarmTime) { this.alarmTime = alarmTime; }
    public String getAlarmName() { return alarmName; }
    public void setAlarmName(String alarmName) { this.alarmName = alarmName; }
    public String getAlarmPicUrl() { return alarmPicUrl; }
    public void setAlarmPicUrl(String alarmPicUrl) { this.alarmPicUrl = alarmPicUrl; }
    public int getIsRead() { return isRead; }
    public void setIsRead(int isRead) { this.isRead = isRead; }
    public int getIsEncrypt() { return isEncrypt; }
    public void setIsEncrypt(int isEncrypt) { this.isEncrypt = isEncrypt; }
    public String getChecksum() { return checksum; }
    public void setChecksum(String checksum) { this.checksum = checksum; }

    /** The list entry for this alarm. */
    public AlarmLogInfoEx convToAlarmLogInfo() {
        AlarmLogInfoEx ex = new AlarmLogInfoEx();
        // A null id or serial becomes an empty string, so the entry's keys are never null; the
        // other text fields pass null through.
        ex.alarmId = alarmId == null ? "" : alarmId;
        // One id fills alarmId, alarmKey, logId and id alike.
        ex.alarmKey = ex.alarmId;
        ex.logId = ex.alarmId;
        ex.id = ex.alarmId;
        ex.deviceSerial = deviceSerial == null ? "" : deviceSerial;
        ex.channelNo = channelNo;
        ex.setAlarmType(alarmType);
        ex.alarmTime = alarmTime;
        // The alarm time doubles as the start time.
        ex.alarmStartTime = alarmTime;
        ex.alarmName = alarmName;
        ex.alarm = alarmName;
        ex.picUrl = alarmPicUrl;
        ex.alarmPicUrl = alarmPicUrl;
        // isRead is kept as an int twice and once as a boolean; any non-zero value counts as read,
        // so 2 gives read true and readStatus 2.
        ex.readStatus = isRead;
        ex.isRead = isRead;
        ex.read = isRead != 0;
        // A non-zero isEncrypt marks the alarm encrypted; the checksum fills both checksum and
        // picChecksum.
        ex.encrypted = isEncrypt != 0;
        ex.checksum = checksum;
        ex.picChecksum = checksum;
        return ex;
    }
}
