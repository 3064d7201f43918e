package com.videogo.pre.http.bean.isapi;

/**
 * Request/reply item of /ISAPI/SecurityCP/Configuration/remoteCtrl.
 */
public class ConfigRemoteCtrlInfo {
    public RemoteCtrlInfo RemoteCtrl;
}
