/*
 * Fields map by name onto the JSON reply, which is why InfoList keeps its capital letter.
 */
package com.videogo.pre.http.bean.device.entrace;

import java.util.List;

/**
 * The AcsEvent object of an access control event search (ISAPI JSON): the search id, how many
 * matched, whether more follow, and the events.
 */
public class AcsEventRes {
    public String searchID;
    public int totalMatches;
    public String responseStatusStrg;
    public int numOfMatches;
    /**
     * Stays null when the reply carries no InfoList, so check it before iterating.
     */
    public List<Info> InfoList;

    /**
     * One matched event; major and minor give its kind, in the same terms as the request's
     * filters.
     */
    public static class Info {
        public int major;
        public int minor;
        public String time;
        public String name;
        public int doorNo;
        public String cardNo;
    }
}
