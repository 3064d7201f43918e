/*
 * Lists subsystem settings, each item wrapping id, enabled and name under SubSys; enabled is boxed
 * and can be null.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/subSys: the subsystems configured on the hub.
 */
public class SubsysConfigResp extends BaseResponseStatusResp {
    public List<SubsysConfigItem> List;

    public static class SubsysConfigItem {
        public SubsysConfigInfo SubSys;
    }

    public static class SubsysConfigInfo {
        public int id;
        public Boolean enabled;
        public String name;
    }
}
