/*
 * Pairs a paging block with the alarms of one page.
 */
package com.videogo.pre.http.bean.message;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.message.FilterAlarmInfo;

import java.util.List;

/**
 * A page of the alarm list (all alarms, or one device's between two times): the page position
 * and the alarms on it, newest first.
 */
public class FilterListResp extends BaseRespV3 {

    public Page page;
    public List<FilterAlarmInfo> alarms;

    /**
     * hasNext is false on the last page, and totalResults counts the alarms over all pages.
     */
    public static class Page {
        public int offset;
        public int limit;
        public int totalResults;
        public boolean hasNext;
    }
}
