/*
 * Links a zone to a camera by cameraSeq and relatedChan, with relator.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Camera channel related to a zone.
 */
public class RelatedChanResp {
    public String cameraSeq;
    public Integer relatedChan;
    public String relator;
}
