/*
 * Groups a panel's lists with the signed-in user and finds an area by its number.
 */
package com.videogo.pyronix.bean;

import java.util.List;

/**
 * What the app knows of an evbeza panel: its areas, inputs and outputs, and the signed-in panel
 * user's permissions.
 */
public class PyronixInfo {
    public String deviceSerial;
    public EvbezaUserInfo evbezaUserInfo;
    public List<PyroAreaBean> areas;
    public List<PyroInputBean> inputs;
    public List<PyroOutputInfo> outputs;
    /** The panel's type, version and limits (the about page). */
    public PyroDeviceInfo deviceInfo;

    public static class EvbezaUserInfo {
        public String userName;
        public boolean armPermission;
        public boolean disarmPermission;
    }

    /** The area with that number, or null. */
    public PyroAreaBean getArea(int areaNo) {
        // A linear scan returns the first area with that number, so with duplicates the earlier
        // one wins. It returns null when areas is null or nothing matches, which callers must
        // check.
        if (areas != null) {
            for (PyroAreaBean area : areas) {
                if (area.areaNo == areaNo) {
                    return area;
                }
            }
        }
        return null;
    }
}
