/*
 * One page of a paged zone status search: the search id that ZoneCondReq also carries, the match
 * counts and the entries.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of a zone status search (POST /ISAPI/SecurityCP/status/zones).
 */
public class ZoneSearchResp extends BaseResponseStatusResp {
    public ZoneSearch ZoneSearch;

    public static class ZoneSearch {
        public String searchID;
        public String responseStatusStrg;
        /**
         * numOfMatches counts the entries on this page, and totalMatches counts them over all
         * pages.
         */
        public int numOfMatches;
        public int totalMatches;
        public List<ZoneItemResp> ZoneList;
    }
}
