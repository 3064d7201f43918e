/*
 * Wraps one subsystem's time settings, and copy gives an editable duplicate of the whole wrapper.
 */
package com.videogo.pre.http.bean.isapi;

import com.videogo.util.JsonUtils;

/**
 * Request/reply item of /ISAPI/SecurityCP/Configuration/subSysTime.
 */
public class ConfigSubSysTimeInfo {
    public SubSysTimeInfo SubSysTime;

    /** A deep copy (through its JSON form), so the copy can be edited and sent without touching this one. */
    public ConfigSubSysTimeInfo copy() {
        // Serializing then parsing means a null SubSysTime is still null in the copy.
        return JsonUtils.fromJson(JsonUtils.toJson(this), ConfigSubSysTimeInfo.class);
    }
}
