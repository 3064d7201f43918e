package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Zone configuration capability.
 */
public class ZoneCapInfo {
    public RangeResp zoneName;
    public List<ZoneTypeListItemInfo> ZoneTypeList;
    public OptionNumberListResp timeout;
    public OptionNumberListResp timeoutLimit;
    public RangeResp limitTimeout;
    public RangeResp delayTime;
    public OptionResp stayAwayEnabled;
    public OptionResp chimeEnabled;
    public OptionResp silentEnabled;
    public OptionResp RelatedChan;
    public boolean isSptAddDetector;
    /** Addresses of the wireless receivers the device can be linked to. */
    public OptionNumberListResp linkageAddress;
}
