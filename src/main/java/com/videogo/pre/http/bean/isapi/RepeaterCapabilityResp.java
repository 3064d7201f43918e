/*
 * Wraps the repeater capability under RepeaterCap as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of the repeaters' capabilities request of an alarm hub.
 */
public class RepeaterCapabilityResp extends BaseResponseStatusResp {
    public RepeaterCapResp RepeaterCap;
}
