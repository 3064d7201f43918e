/*
 * Wraps the condition in a capitalized field so that the JSON key matches the ISAPI object name.
 */
package com.videogo.pre.http.bean.device.entrace;

/**
 * ISAPI JSON body {"AcsEventCond": {...}} of an access control event search.
 */
public class AcsEventCondReqWrapper {
    public AcsEventCondReq AcsEventCond;

    public AcsEventCondReqWrapper(AcsEventCondReq acsEventCond) {
        this.AcsEventCond = acsEventCond;
    }
}
