/*
 * Each public field is serialized by its name as a JSON key, so renaming one changes the request
 * the device receives.
 */
package com.videogo.pre.http.bean.device.entrace;

/**
 * ISAPI AcsEventCond (JSON): which access control events to list (search id, paging, kinds, time
 * span).
 */
public class AcsEventCondReq {
    public String searchID;
    public int searchResultPosition;
    public int maxResults;
    public int major;
    public int minor;
    public String startTime;
    public String endTime;
}
