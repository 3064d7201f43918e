/*
 * Request body for paging through a search: searchID, start position and page size, plus optional
 * module filters used when searching outputs.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Body of a paged search (zones, outputs).
 */
public class ZoneCondReq {
    public ZoneCond ZoneCond;

    public static class ZoneCond {
        public String searchID;
        public int searchResultPosition;
        public int maxResults;
        /**
         * Boxed, so it can stay null when no output module is filtered on.
         */
        public Integer outputModuleNo;
        public String moduleType;
    }
}
