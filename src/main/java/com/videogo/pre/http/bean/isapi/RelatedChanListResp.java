/*
 * Wraps one related camera channel under RelatedChan.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * One item of a zone's related channel list.
 */
public class RelatedChanListResp {
    public RelatedChanResp RelatedChan;
}
