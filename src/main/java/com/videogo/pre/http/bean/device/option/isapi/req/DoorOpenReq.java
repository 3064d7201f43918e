/*
 * Command body that Simple XML writes under RemoteControlDoor; the no-argument constructor lets
 * the class also be read back.
 */
package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * ISAPI RemoteControlDoor body (XML) that opens a door station's lock: the command and the lock's
 * channel.
 */
@Root(name = "RemoteControlDoor", strict = false)
public class DoorOpenReq {
    @Element(name = "cmd", required = false)
    public String cmd;
    @Element(name = "channelNo", required = false)
    public int channelNo;

    public DoorOpenReq() {
    }

    /**
     * Builds a ready request in one call, for example new DoorOpenReq("open", 1) for the lock on
     * channel 1.
     */
    public DoorOpenReq(String cmd, int channelNo) {
        this.cmd = cmd;
        this.channelNo = channelNo;
    }
}
