/*
 * Carries a siren switch command, reusing the output command shape under sirenCtrl.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Body of /ISAPI/SecurityCP/control/siren/<id>.
 */
public class CtrlSirenReq {
    public OutputCtrlReq sirenCtrl;
}
