/*
 * Holds one area's fields and derives whether its arm and disarm buttons show from the stored
 * status and a permission the caller passes in.
 */
package com.videogo.pyronix.bean;

import java.util.List;

/**
 * One area (subsystem) of an evbeza panel: its state (0 unset; 1 set; 2 part set; 6 in alarm), its
 * inputs, and who set and unset it last.
 */
public class PyroAreaBean {
    public int areaNo;
    public String name;
    public int status;
    public List<PyroInputBean> inputs;
    public LastUser lastSetUser;
    public LastUser lastUnSetUser;

    public static class LastUser {
        public String userName;
        public String time;
    }

    /** The arm button is offered when the user may arm and the area is unset. */
    public boolean getArmButtonWithPermission(boolean armPermission) {
        // Status 0 alone offers arming and every other status offers disarming, so at most one
        // button shows; status 2 or 6 never offers arm.
        return armPermission && status == 0;
    }

    /** The disarm button is offered when the user may disarm and the area is not unset. */
    public boolean getDisarmButtonWithPermission(boolean disarmPermission) {
        return disarmPermission && status != 0;
    }
}
