/*
 * Groups output module limits: id and name ranges, the supported methods and the allowed linkage
 * addresses.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Output module capability.
 */
public class OutputModuleCapResp {
    public RangeResp id;
    public RangeResp name;
    public OptionResp method;
    /** Addresses of the wireless receivers the device can be linked to. */
    public OptionNumberListResp linkageAddress;
}
