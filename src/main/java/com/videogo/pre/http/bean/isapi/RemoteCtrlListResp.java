/*
 * Lists keyfob settings, each wrapped under RemoteCtrl.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/remoteCtrl.
 */
public class RemoteCtrlListResp extends BaseResponseStatusResp {
    public List<ConfigRemoteCtrlInfo> list;
}
