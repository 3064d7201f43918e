/*
 * Maps arm ways to their wire text and back. getArmWay scans every constant, so an unknown text
 * gives null.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

/**
 * 布防方式: the value is the subsystem "arming" text and the "ways" of the arm request.
 */
public enum ArmWay {
    AWAY("away"), STAY("stay"), DISARM("disarm"), ARMING("arming");

    private final String value;

    ArmWay(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /** The way whose value is the given text, or null. */
    public static ArmWay getArmWay(String value) {
        // TextUtils.equals counts two nulls as equal, but no value here is null, so a null text
        // matches nothing and null is returned.
        for (ArmWay way : values()) {
            if (TextUtils.equals(way.value, value)) {
                return way;
            }
        }
        return null;
    }
}
