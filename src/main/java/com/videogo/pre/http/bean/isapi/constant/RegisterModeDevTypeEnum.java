/*
 * Names the peripheral types the register mode knows. It finds a type either from its wire text or
 * from a numeric device type code, going through ExtDeviceType.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

/**
 * Peripheral type of the hub's register mode (RegisterModeCap.exDevType options).
 */
public enum RegisterModeDevTypeEnum {
    detetor, wirelessOutput, wirelessRepeater, wirelessSiren;

    /** The type whose name is the given text, or null. */
    public static RegisterModeDevTypeEnum getDevTypeByValue(String value) {
        // Matches on name(), so the text must be spelled exactly as a constant, for example
        // "wirelessSiren". A null or unknown text gives null.
        for (RegisterModeDevTypeEnum type : values()) {
            if (TextUtils.equals(type.name(), value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The register-mode type of a wireless device type code (ExtDeviceType type, as the receiver
     * list hands it on): detector, output module, repeater, siren (radio alarm); null otherwise.
     */
    public static RegisterModeDevTypeEnum getDevTypeByValue(int type) {
        com.videogo.pre.model.device.alarmhost.ExtDeviceType deviceType =
                com.videogo.pre.model.device.alarmhost.ExtDeviceType.getDeviceType(type);
        // A null from getDeviceType is handled here, because a switch on a null enum throws
        // NullPointerException.
        if (deviceType == null) {
            return null;
        }
        switch (deviceType) {
            case Detector:
                return detetor;
            case OutputModule:
                return wirelessOutput;
            case Repeaters:
                return wirelessRepeater;
            case RadioAlarm:
                return wirelessSiren;
            // Every other ExtDeviceType has no register-mode counterpart.
            default:
                return null;
        }
    }
}
