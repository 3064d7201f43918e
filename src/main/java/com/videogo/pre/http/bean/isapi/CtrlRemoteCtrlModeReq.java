/*
 * Sets the keyfob registration mode; both addresses are boxed, so either can stay null when not
 * set.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Body of /ISAPI/SecurityCP/Configuration/remoteCtrl/mode.
 */
public class CtrlRemoteCtrlModeReq {
    public RemoteCtrlMode remoteCtrlMode;

    public static class RemoteCtrlMode {
        public String mode;
        public Integer wirelessRecvAddress;
        public Integer keypadAddress;
    }
}
