/*
 * Mutable page holder. The list starts empty, so a fresh page reads as no alarms rather than null,
 * though the setter may still store null; hasNext is false until set.
 */
package com.videogo.restful.bean.resp;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the restful alarm list.
 */
public class AlarmData {
    private List<AlarmItem> alarmItems = new ArrayList<>();
    private boolean hasNext;

    public List<AlarmItem> getAlarmItems() { return alarmItems; }
    public void setAlarmItems(List<AlarmItem> alarmItems) { this.alarmItems = alarmItems; }
    public boolean isHasNext() { return hasNext; }
    public void setHasNext(boolean hasNext) { this.hasNext = hasNext; }
}
