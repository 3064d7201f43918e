/*
 * Describes what a zone may be set to: ranges and options per setting, the zone types with their
 * supported properties, and flags for what the device supports. ZoneCapResp holds one of these for
 * zones in general and one for wired zones.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Zone configuration capability.
 */
public class ZoneCapInfo implements java.io.Serializable {
    public RangeResp zoneName;
    /**
     * Each entry names a zone type and lists in sptProp the properties that type allows.
     */
    public List<ZoneTypeListItemInfo> ZoneTypeList;
    public RangeResp timeout;
    public TextOptionResp timeoutLimit;
    public RangeResp limitTimeout;
    public TextOptionResp delayTime;
    public String stayAwayEnabled;
    public String chimeEnabled;
    public String silentEnabled;
    public OptionResp RelatedChan;
    public boolean isSptAddDetector;
    /** Detector types a wired zone may be set to. */
    public TextOptionResp detectorType;
    /** Addresses of the wireless receivers the device can be linked to. */
    public OptionNumberListResp linkageAddress;

}
