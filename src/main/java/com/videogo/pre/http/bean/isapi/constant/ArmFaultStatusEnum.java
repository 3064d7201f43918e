/*
 * Holds the single arm fault state the app recognizes.
 */
package com.videogo.pre.http.bean.isapi.constant;

/**
 * Arm fault check state in SystemFaultResp.ArmFault.status; the constant name is the wire value.
 */
public enum ArmFaultStatusEnum {
    checked
}
