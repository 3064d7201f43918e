/*
 * Groups output limits: name length, duration range, and linkage options as one comma text.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Output configuration capability.
 */
public class OutputCapInfo implements java.io.Serializable {
    public RangeResp name;
    public TextOptionResp linkage;
    public RangeResp duration;
}
