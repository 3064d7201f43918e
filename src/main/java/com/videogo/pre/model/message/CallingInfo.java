package com.videogo.pre.model.message;

/**
 * One door station call in the call log: id, device, time ("yyyy-MM-dd HH:mm:ss"), call status
 * (1 missed, 2 answered), who answered it (hanlder, empty when nobody did), the snapshot
 * (encrypted when crypt is not 0, checksum of the key) and whether the entry was read
 * (msgStatus 0: not read).
 */
public class CallingInfo {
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
}
