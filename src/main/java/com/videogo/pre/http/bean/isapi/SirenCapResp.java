/*
 * Groups siren limits: id, name and volume ranges, linkage and method options, supportVolumeIDList
 * and the linkage addresses.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Siren capability.
 */
public class SirenCapResp {
    public RangeResp id;
    public RangeResp name;
    public RangeResp volume;
    public OptionResp linkage;
    public OptionResp method;
    public List<Integer> supportVolumeIDList;
    /** Addresses of the wireless receivers the device can be linked to. */
    public OptionNumberListResp linkageAddress;
}
