/*
 * Gives the allowed keyfob registration modes and the allowed receiver and keypad addresses,
 * matching the fields of CtrlRemoteCtrlModeReq.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/remoteCtrl/mode/capabilities.
 */
public class RemoteCtrlModeCapResp extends BaseResponseStatusResp {
    public RemoteCtrlModeCap RemoteCtrlModeCap;

    public static class RemoteCtrlModeCap {
        public OptionResp mode;
        public OptionNumberListResp wirelessRecvAddress;
        public OptionNumberListResp keypadAddress;
    }
}
