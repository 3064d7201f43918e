/*
 * Holds a device's alarm outputs as Simple XML reads them, together with a UI flag for the list's
 * "all" box. The setters change the enabled flag on the AlarmIOOutputPort objects in place, so
 * clone a port first to keep the old state. Only setAllAlarmOutputPortEnable updates
 * isAllSelected. The other methods read the list and leave the flag alone.
 */
package com.videogo.pre.http.bean.device.alarm;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's alarm outputs as its ISAPI answers them (/ISAPI/System/IO/outputs), and whether
 * the "all" box of the list shows ticked.
 */
@Root(name = "IOOutputPortList", strict = false)
public class AlarmIOOutputPortList {

    /**
     * With inline=true, the IOOutputPort elements sit directly under the root with no wrapper
     * element. The list starts empty, and the methods below still tolerate null.
     */
    @ElementList(entry = "IOOutputPort", inline = true, required = false)
    public List<AlarmIOOutputPort> alarmOutputList = new ArrayList<>();

    /** Whether the "all" box shows ticked; not part of the device's answer. */
    public transient Boolean isAllSelected = false;

    /** True when there is at least one output and every output is on. */
    public boolean isAllEnable() {
        // Example: outputs on, on, off return false at the third output; on, on returns true. An
        // empty or null list returns false.
        if (alarmOutputList == null || alarmOutputList.isEmpty()) {
            return false;
        }
        for (AlarmIOOutputPort port : alarmOutputList) {
            if (!port.enabled) {
                return false;
            }
        }
        return true;
    }

    /** Switches the output with that number on or off. */
    public void setAlarmOutputPortEnable(int id, boolean enable) {
        // Every port with this id changes, so duplicate ids move together, and an unknown id
        // changes nothing. isAllSelected is not recomputed here, so it can disagree with
        // isAllEnable afterwards.
        if (alarmOutputList == null) {
            return;
        }
        for (AlarmIOOutputPort port : alarmOutputList) {
            if (port.id == id) {
                port.enabled = enable;
            }
        }
    }

    public void setAllAlarmOutputPortEnable(boolean enable) {
        // A null list returns here, before isAllSelected is touched.
        if (alarmOutputList == null) {
            return;
        }
        for (AlarmIOOutputPort port : alarmOutputList) {
            port.enabled = enable;
        }
        // Example: enable true with two outputs sets the flag true. With an empty list it stays
        // false, even though enable was true.
        isAllSelected = enable && !alarmOutputList.isEmpty();
    }

    /** How many outputs are on. */
    public int getEnabledOutputNum() {
        // Counts the ports whose enabled is true. Example: on, off, on gives 2, and a null or
        // empty list gives 0.
        int n = 0;
        if (alarmOutputList != null) {
            for (AlarmIOOutputPort port : alarmOutputList) {
                if (port.enabled) {
                    n++;
                }
            }
        }
        return n;
    }
}
