/*
 * Sends output search conditions, reusing the zone search condition shape under OutputCond.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Body of an output search.
 */
public class OutputCondReq {
    public ZoneCondReq.ZoneCond OutputCond;
}
