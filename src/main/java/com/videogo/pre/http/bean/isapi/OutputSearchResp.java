/*
 * Holds an output status search result: its searchID, the two match counts and the matched status
 * items.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of an output status search.
 */
public class OutputSearchResp extends BaseResponseStatusResp {
    public OutputSearch OutputSearch;

    public static class OutputSearch {
        public String searchID;
        public int numOfMatches;
        public int totalMatches;
        public List<OutputListResp> OutputList;
    }
}
