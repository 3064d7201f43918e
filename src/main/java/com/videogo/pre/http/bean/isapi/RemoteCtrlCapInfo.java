/*
 * Groups keyfob limits: id, name and subsystem ranges, plus the supported methods.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Keyfob capability.
 */
public class RemoteCtrlCapInfo {
    public RangeResp id;
    public RangeResp name;
    public RangeResp subSystemNo;
    public OptionResp method;
}
