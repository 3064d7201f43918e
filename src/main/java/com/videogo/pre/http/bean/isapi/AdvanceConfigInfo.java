/*
 * Holds the hub's advanced parameters for reading, editing on a copy and sending back; the boxed
 * armProcessEnabled stays null when the reply omits it.
 */
package com.videogo.pre.http.bean.isapi;

import com.videogo.util.JsonUtils;

/**
 * Advanced parameters of the hub (/ISAPI/SecurityCP/Configuration/advanceCfg).
 */
public class AdvanceConfigInfo extends BaseResponseStatusResp {
    public AdvancedParameter AdvancedParameter;

    public static class AdvancedParameter {
        public Boolean armProcessEnabled;
    }

    /** A deep copy (through its JSON form), so the copy can be edited and sent without touching this one. */
    public AdvanceConfigInfo copy() {
        // The copy is rebuilt from the JSON string, so any field that the JSON form leaves out
        // comes back with its default value.
        return JsonUtils.fromJson(JsonUtils.toJson(this), AdvanceConfigInfo.class);
    }
}
