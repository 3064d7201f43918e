/*
 * Mutable bean with one-line accessors. Both int fields are 0 until set, so an unset queryType
 * already asks for all alarms, while an unset pageSize stays 0.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Parameters of the alarm list request: alarms older than lastTime ("yyyy-MM-dd HH:mm:ss"; empty:
 * the newest), at most pageSize, of queryType (0: all).
 */
public class GetAlarmList extends BaseInfo {
    private String lastTime;
    private int pageSize;
    private int queryType;

    public String getLastTime() { return lastTime; }
    public void setLastTime(String lastTime) { this.lastTime = lastTime; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getQueryType() { return queryType; }
    public void setQueryType(int queryType) { this.queryType = queryType; }
}
