/*
 * Two public fields and no logic; either one may be null.
 */
package com.videogo.pre.model.device.alarmhost.axiom;

import com.videogo.exception.AlarmHostException;

/**
 * One ISAPI reply of the hub split by AxiomAuthUtil.parseResponse: the body, or the error that the
 * status line carried.
 */
public class AxiomResponseInfo {
    public String data;
    public AlarmHostException exception;
}
