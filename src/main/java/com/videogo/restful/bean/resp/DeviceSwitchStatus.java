/*
 * Carries one switch's state for a device channel through plain getters and setters with no
 * checks; status is an int, so values other than 1 and 0 pass through unchanged.
 */
package com.videogo.restful.bean.resp;

/** One switch of a device as the cloud reports it: its type (e.g. 22, sound collection) and status (1 on, 0 off). */
public class DeviceSwitchStatus {
    private String deviceSerial;
    private int channelNo;
    private int type;
    private int status;

    public String getDeviceSerial() { return deviceSerial; }
    public void setDeviceSerial(String deviceSerial) { this.deviceSerial = deviceSerial; }
    public int getChannelNo() { return channelNo; }
    public void setChannelNo(int channelNo) { this.channelNo = channelNo; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
