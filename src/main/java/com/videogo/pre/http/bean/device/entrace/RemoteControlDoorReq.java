/*
 * Command body that the app fills and Simple XML writes under the RemoteControlDoor root.
 */
package com.videogo.pre.http.bean.device.entrace;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ISAPI RemoteControlDoor (XML): a command to a door ("open", "close", "alwaysOpen" ...), with the
 * door's password when it has one.
 */
@Root(name = "RemoteControlDoor", strict = false)
public class RemoteControlDoorReq {
    @Element(name = "cmd", required = false)
    public String cmd;
    /**
     * Leave this null for a door without a password; the element is not required.
     */
    @Element(name = "password", required = false)
    public String password;
}
