/*
 * Carries the switch command text sch for an output or a siren.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Switch command of an output or siren.
 */
public class OutputCtrlReq {
    public String sch;
}
