/*
 * Describes a found peripheral by id, seq, devType and an optional linkageAddress.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * A peripheral found in register mode, to relate to the hub.
 */
public class RelateDeviceInfo {
    public int id;
    public String seq;
    public String devType;
    public Integer linkageAddress;
}
