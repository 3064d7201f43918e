/*
 * Serializable record of a device address, a type code and a checked flag; the two type constants
 * supply the codes 1 and 2.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model;

import java.io.Serializable;

/**
 * Wireless receiver model
 */
public class WirelessRecvInfo implements Serializable {

    public static int TYPE_WIRELESS_RECV = 1;
    public static int TYPE_KEY_PAD = 2;

    private static final long serialVersionUID = 232586634250740873L;
    public int address;
    public int type;
    public boolean checked;

}
