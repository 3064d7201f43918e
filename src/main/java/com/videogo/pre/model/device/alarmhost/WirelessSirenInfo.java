/*
 * Serializable bean with a read-only id and volume. Only the name can be changed, through setName.
 */
package com.videogo.pre.model.device.alarmhost;

import java.io.Serializable;

/**
 * A wireless siren of a legacy alarm host, with its volume.
 */
public class WirelessSirenInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int devId;
    private String name;
    private int volume;

    public int getDevId() {
        return devId;
    }

    public int getVolume() {
        return volume;
    }

    public void setName(String name) {
        this.name = name;
    }
}
