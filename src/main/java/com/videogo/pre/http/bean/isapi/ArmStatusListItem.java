/*
 * Each list entry wraps its info under an ArmStatus key, matching the JSON.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * One item of ArmStatusResp.
 */
public class ArmStatusListItem {
    public ArmStatusInfo ArmStatus;
}
