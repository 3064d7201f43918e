/*
 * Pairs each linkage kind with its wire text. getLinkageType finds a kind from its text by
 * scanning every constant, and gives null for a null or unknown text.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

/**
 * What an output or siren is linked to (the "linkage" field).
 */
public enum LinkageType {
    /**
     * The constant names differ from the wire texts (MANUAL_CTRL is sent as "manualCtrl"), so
     * lookups must go through value and never through valueOf.
     */
    ZONE("zone"), MANUAL_CTRL("manualCtrl"), ALARM("alarm"), ARMING("arming"), DISARMING("disarming");

    private final String value;

    LinkageType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /** The linkage type whose value is the given text, or null. */
    public static LinkageType getLinkageType(String value) {
        for (LinkageType type : values()) {
            if (TextUtils.equals(type.value, value)) {
                return type;
            }
        }
        return null;
    }
}
