/*
 * The four states a subsystem moves through or ends in after arming is asked for.
 */
package com.videogo.pre.http.bean.isapi.constant;

/**
 * Arm result of one subsystem in the arm status reply; the constant names are the wire values.
 */
public enum ArmStatusEnum {
    arming, armed, armFailed, disarmed
}
