/*
 * A bare holder with public fields and no behaviour: nothing converts or checks them, so a field
 * that was never set reads as null, or 0 for the numbers, and callers must handle that.
 */
package com.videogo.pre.model.message;

/**
 * One alarm as the cloud's alarm list answers it: id, device and channel, type number, time it
 * happened (ms), the name of its source, its picture (encrypted with the device's key when
 * encrypted is 1, checksum being that key's checksum) and whether it was read (isRead 1).
 */
public class FilterAlarmInfo {
    public String alarmId;
    public String deviceSerial;
    public String deviceName;
    public int channelNo;
    public int alarmType;
    public long alarmTime;
    public String alarmName;
    public String picUrl;
    public int isRead;
    public int encrypted;
    public String checksum;
}
