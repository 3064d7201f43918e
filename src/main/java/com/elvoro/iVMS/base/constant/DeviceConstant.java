/*
 * Maps the integer stored for a device's registration mode to an enum constant and back.
 */
package com.elvoro.iVMS.base.constant;

/**
 * Constants of the local (LAN / IP) devices.
 */
public final class DeviceConstant {

    private DeviceConstant() {
    }

    /** How a local device is reached: by IP address or domain, through an IP server, or by DDNS. */
    public enum REG_MODE_TYPE_ENUM {
        IP_DOMAIN(0),
        IPSERVER(1),
        DDNS(2);

        /**
         * The integer that is stored and exchanged, for example in device QR codes. It does not
         * depend on the order in which the constants are declared.
         */
        public final int modeValue;

        REG_MODE_TYPE_ENUM(int modeValue) {
            this.modeValue = modeValue;
        }

        public int getModeValue() {
            return modeValue;
        }

        /** The mode with this value; IP_DOMAIN for an unknown value. */
        public static REG_MODE_TYPE_ENUM getMode(int modeValue) {
            // A linear search over the constants: 2 gives DDNS. An unknown value such as 7 falls
            // back to IP_DOMAIN without an error.
            for (REG_MODE_TYPE_ENUM mode : values()) {
                if (mode.modeValue == modeValue) {
                    return mode;
                }
            }
            return IP_DOMAIN;
        }
    }
}
