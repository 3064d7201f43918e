/*
 * Holds one subsystem's time settings. Every field but id is boxed, so unset values stay null, and
 * each time string pairs with a Boolean enable flag of the same stem.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Time settings of one subsystem: delays, sounder time and the automatic arm/disarm times.
 */
public class SubSysTimeInfo {
    public int id;
    public Integer enteyDelay1;
    public Integer enteyDelay2;
    public Integer exitDelay;
    public Integer permeterDelayTime;
    public Integer sounderTime;
    public Boolean autoArmingEnable;
    public String autoArming;
    public Boolean autoDisarmingEnable;
    public String autoDisarming;
    public Boolean lateWarningEnable;
    public String lateWarning;
    public Boolean weekendsExceptEnable;
}
