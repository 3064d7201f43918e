/*
 * A page of the alarm list already turned into display entries, next to the meta of its base
 * reply. offset and limit give where the page starts and its size, hasNext tells whether more
 * pages follow, and totalResults counts all alarms. The fields are private and reached only
 * through the getters and setters.
 */
package com.videogo.pre.http.bean.message;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.http.bean.BaseRespV3;

import java.util.List;

/**
 * A page of alarms already turned into list entries, with its page position.
 */
public class AlarmListRespV3 extends BaseRespV3 {

    private List<AlarmLogInfoEx> alarms;
    private boolean hasNext;
    private int limit;
    private int offset;
    private int totalResults;

    public List<AlarmLogInfoEx> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<AlarmLogInfoEx> alarms) {
        this.alarms = alarms;
    }

    /**
     * hasNext is a primitive, so a reply without it reads as false.
     */
    public boolean getHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }
}
