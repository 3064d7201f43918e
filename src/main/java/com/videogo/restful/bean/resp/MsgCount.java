/*
 * Keeps the three unread counts of the message tabs and adds them into one overall total; the
 * counts are set from outside and never checked.
 */
package com.videogo.restful.bean.resp;

/**
 * Unread counts of the message tabs: camera alarms, panel (evbeza) messages, door station calls.
 */
public class MsgCount {
    private int alarmCount;
    private int evbezaCount;
    private int callingUnreadCount;

    public int getAlarmCount() { return alarmCount; }
    public void setAlarmCount(int alarmCount) { this.alarmCount = alarmCount; }
    public int getEvbezaCount() { return evbezaCount; }
    public void setEvbezaCount(int evbezaCount) { this.evbezaCount = evbezaCount; }
    public int getCallingUnreadCount() { return callingUnreadCount; }
    public void setCallingUnreadCount(int callingUnreadCount) { this.callingUnreadCount = callingUnreadCount; }

    /**
     * Sums the three counts on every call, so 3 alarms, 1 panel message and 2 calls give 6; a
     * negative count would lower the total.
     */
    public int getTotalCount() {
        return alarmCount + evbezaCount + callingUnreadCount;
    }

    @Override
    public String toString() {
        return "MsgCount{alarmCount=" + alarmCount + ", evbezaCount=" + evbezaCount
                + ", callingUnreadCount=" + callingUnreadCount + "}";
    }
}
