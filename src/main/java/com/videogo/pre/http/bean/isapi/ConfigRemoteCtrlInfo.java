/*
 * Wraps one keyfob's settings under RemoteCtrl and extends BaseResponseStatusResp like the replies
 * do.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Request/reply item of /ISAPI/SecurityCP/Configuration/remoteCtrl.
 */
public class ConfigRemoteCtrlInfo extends BaseResponseStatusResp {
    public RemoteCtrlInfo RemoteCtrl;
}
