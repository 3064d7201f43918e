/*
 * Gives min/max ranges for the SubSysTimeInfo time fields of the same names.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Time capability of the subsystems.
 */
public class SubSysTimeCapResp {
    public RangeResp enteyDelay1;
    public RangeResp enteyDelay2;
    public RangeResp exitDelay;
    public RangeResp permeterDelayTime;
    public RangeResp sounderTime;
}
