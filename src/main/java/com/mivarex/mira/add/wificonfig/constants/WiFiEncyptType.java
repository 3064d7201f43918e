/*
 * Three Wi-Fi security types; encryptTypeNames follows the enum's ordinal order.
 */
package com.mivarex.mira.add.wificonfig.constants;

public class WiFiEncyptType {
    public enum PASSWORD_ENCRYPTION_TYPE_INDEX {
        WEP, WPA, NONE
    }

    public static final String[] encryptTypeNames = {"WEP", "WPA/WPA2", "NONE"};
}
