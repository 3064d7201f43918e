/*
 * Serializable bean that exposes only the module's device id. Its name is still kept in the
 * serialized form.
 */
package com.videogo.pre.model.device.alarmhost;

import java.io.Serializable;

/**
 * A wireless output module of a legacy alarm host.
 */
public class WirelessOutputInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int devId;
    private String name;

    public int getDevId() {
        return devId;
    }
}
