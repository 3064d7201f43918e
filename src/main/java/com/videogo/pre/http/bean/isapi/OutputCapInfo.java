package com.videogo.pre.http.bean.isapi;

/**
 * Output configuration capability.
 */
public class OutputCapInfo {
    public RangeResp name;
    public OptionResp linkage;
    public RangeResp duration;
}
