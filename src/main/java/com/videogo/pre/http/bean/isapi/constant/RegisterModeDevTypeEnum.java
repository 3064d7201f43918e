package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

/**
 * Peripheral type of the hub's register mode (RegisterModeCap.exDevType options).
 */
public enum RegisterModeDevTypeEnum {
    detetor, wirelessOutput, wirelessRepeater, wirelessSiren;

    /** The type whose name is the given text, or null. */
    public static RegisterModeDevTypeEnum getDevTypeByValue(String value) {
        for (RegisterModeDevTypeEnum type : values()) {
            if (TextUtils.equals(type.name(), value)) {
                return type;
            }
        }
        return null;
    }
}
