/*
 * Wrapper that nests one zone's status under the field Zone, as the zone lists need.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * One item of a zone status list.
 */
public class ZoneItemResp {
    public ZoneStatusResp Zone;
}
