/*
 * Mutable bean with a getter and setter per field and no logic. Nothing here parses logTime.
 */
package com.videogo.pre.model.device.entracedoor;

/**
 * One event in an access control device's log: when it happened ("yyyy-MM-dd HH:mm:ss"), its
 * major and minor type (together naming the event, see EntraceShowItemAlarmType) and who or what
 * caused it.
 */
public class DoorAlarmDataInfo {
    /**
     * Kept as text in the format above. Because that format runs from year down to second,
     * comparing two such strings as text also orders the events by time.
     */
    private String logTime;
    private int logMajor;
    private int logMinor;
    private String cardNo;
    private String name;

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public int getLogMajor() {
        return logMajor;
    }

    public void setLogMajor(int logMajor) {
        this.logMajor = logMajor;
    }

    public int getLogMinor() {
        return logMinor;
    }

    public void setLogMinor(int logMinor) {
        this.logMinor = logMinor;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
