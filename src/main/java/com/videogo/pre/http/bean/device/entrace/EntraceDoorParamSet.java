/*
 * Simple XML binds each element by name, and strict false ignores the rest of DoorParam.
 */
package com.videogo.pre.http.bean.device.entrace;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ISAPI DoorParam of an access controller door (XML): its name and how long (seconds) it stays
 * open.
 */
@Root(name = "DoorParam", strict = false)
public class EntraceDoorParamSet {
    @Element(name = "doorName", required = false)
    public String doorName;
    @Element(name = "openDuration", required = false)
    public int openDuration;
    /**
     * Whether the door asks for a remote-control password; when the element is absent it reads as
     * false.
     */
    @Element(name = "remoteControlPWStatus", required = false)
    public boolean remoteControlPWStatus;
}
