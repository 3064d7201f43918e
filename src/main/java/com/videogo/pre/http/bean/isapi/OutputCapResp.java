/*
 * Wraps the output capability under OutputCap as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/outputs/capabilities.
 */
public class OutputCapResp extends BaseResponseStatusResp {
    public OutputCapInfo OutputCap;
}
