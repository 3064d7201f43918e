/*
 * Plain enum without fields or methods, with one constant per kind of row.
 */
package com.videogo.pre.model.device.alarmhost.axiom;

/**
 * Kind of a peripheral in the hub's wireless device list.
 */
public enum WirelessDeviceType {
    SIREN, WIRED_SIREN, REMOTE_CTRL, REPEATER, OUTPUT_MODULE, WIRED_OUTPUT_MODULE, WIRELESS_RECEIVE,
    /** A card (the card settings screen is reached from the same device list). */
    CARD
}
