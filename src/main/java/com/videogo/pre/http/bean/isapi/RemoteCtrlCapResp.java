/*
 * Wraps the keyfob capability under RemoteCtrlCap as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/remoteCtrl/capabilities.
 */
public class RemoteCtrlCapResp extends BaseResponseStatusResp {
    public RemoteCtrlCapInfo RemoteCtrlCap;
}
