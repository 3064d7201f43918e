/*
 * Carries an output switch command under OutputsCtrl; the command text is in its sch field.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Body of /ISAPI/SecurityCP/control/outputs/<id>.
 */
public class ControlOutputReq {
    public OutputCtrlReq OutputsCtrl;
}
