/*
 * Wraps the siren capability under SirenCap as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of the sirens' capabilities request of an alarm hub (ISAPI SecurityCP ... siren capabilities).
 */
public class SirenCapabilityResp extends BaseResponseStatusResp {
    public SirenCapResp SirenCap;
}
