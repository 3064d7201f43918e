/*
 * Holds one keyfob's settings; RemoteCtrl starts non-null, so callers can fill its fields
 * directly.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Body of PUT /ISAPI/SecurityCP/Configuration/remoteCtrl/<id>.
 */
public class ConfigRemoteCtrlReq {
    public RemoteCtrlInfo RemoteCtrl = new RemoteCtrlInfo();
}
