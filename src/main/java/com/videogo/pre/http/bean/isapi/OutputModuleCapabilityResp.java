/*
 * Wraps the output module capability under OutputModuleCap as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of the output modules' capabilities request of an alarm hub.
 */
public class OutputModuleCapabilityResp extends BaseResponseStatusResp {
    public OutputModuleCapResp OutputModuleCap;
}
