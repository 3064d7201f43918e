/*
 * Serializable bean in which the id is read-only and the name can be changed. The fixed
 * serialVersionUID keeps serialized copies readable while the fields stay compatible.
 */
package com.videogo.pre.model.device.alarmhost;

import java.io.Serializable;

/**
 * A relay (alarm output) of a legacy alarm host.
 */
public class RelayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
