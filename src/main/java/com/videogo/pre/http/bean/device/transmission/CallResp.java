/*
 * Plain JSON holder; an absent rc reads as 0, which is not 1 and so counts as not done.
 */
package com.videogo.pre.http.bean.device.transmission;

/**
 * The device's answer to a call operation (answer, refuse, hang up) sent through the transmission
 * channel: rc 1 when it was done, another code (such as 1952 already refused, 1954 already
 * answered) when not.
 */
public class CallResp {
    public int rc;
}
