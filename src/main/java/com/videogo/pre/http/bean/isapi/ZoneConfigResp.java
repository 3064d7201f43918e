/*
 * One zone's settings, used both as read from the hub and as sent back. The boxed fields stay null
 * where the reply has no such setting.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Configuration of one zone.
 */
public class ZoneConfigResp {
    public int id;
    public String zoneName;
    public String zoneType;
    public String zoneAttrib;
    public String detectorType;
    public String detectorSeq;
    public Integer subSystemNo;
    public Boolean stayAwayEnabled;
    public Boolean chimeEnabled;
    public Boolean silentEnabled;
    public Integer timeout;
    public String timeoutType;
    /** The timeout is within the capability's limit (timeout limit mode). */
    public Boolean timeoutLimit;
    public Integer delayTime;
    public Boolean relateDetector;
    /**
     * Address of the wireless receiver the zone is linked to, chosen from the capability's
     * linkageAddress options.
     */
    public Integer linkageAddress;
    public List<RelatedChanListResp> RelatedChanList;
}
