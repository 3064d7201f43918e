/*
 * Only the low-battery state has a constant; other charge texts have none.
 */
package com.videogo.pre.http.bean.isapi.constant;

/**
 * Battery charge state of a peripheral; the constant names are the wire values.
 */
public enum ChargeStatus {
    lowPower
}
