/*
 * Holds an output search result: its searchID, the two match counts, and settings items in List or
 * status items in OutputList, whichever the reply fills.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of an output configuration search (POST /ISAPI/SecurityCP/Configuration/outputs).
 */
public class OutputConfigSearchResp extends BaseResponseStatusResp {
    public OutputSearch OutputSearch;

    public static class OutputSearch {
        public String searchID;
        public int numOfMatches;
        public int totalMatches;
        public List<ConfigOutputInfo> List;
        public List<OutputListResp> OutputList;
    }
}
