/*
 * Decide on verFlag first: read callerInfo when it is 1, and otherwise fetch the caller
 * separately, as GetCallerInfoResp holds it.
 */
package com.videogo.pre.http.bean.device.transmission;

import com.videogo.pre.model.device.doorbell.CallerInfo;

/**
 * The door station's call state: callStatus (2 while a call rings), and with verFlag 1 the caller
 * (callerInfo) in the same answer; older stations (another verFlag) give the caller on request.
 */
public class GetCallStatusResp {
    public int callStatus;
    public int verFlag;
    public CallerInfo callerInfo;
}
