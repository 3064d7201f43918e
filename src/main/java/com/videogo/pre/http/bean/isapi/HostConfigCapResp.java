/*
 * Wraps the hub's configuration capability under HostConfigCap.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/capabilities.
 */
public class HostConfigCapResp extends BaseResponseStatusResp {
    public ConfigCapResp HostConfigCap;
}
