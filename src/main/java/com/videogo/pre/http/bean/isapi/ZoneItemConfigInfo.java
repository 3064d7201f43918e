/*
 * Wraps one zone's configuration for reading and writing, next to the status fields of its base
 * reply.
 */
package com.videogo.pre.http.bean.isapi;

import com.videogo.util.JsonUtils;

/**
 * Request/reply item of /ISAPI/SecurityCP/Configuration/zones.
 */
public class ZoneItemConfigInfo extends BaseResponseStatusResp {
    public ZoneConfigResp Zone;

    /** A deep copy (through its JSON form), so the copy can be edited and sent without touching this one. */
    public ZoneItemConfigInfo copy() {
        return JsonUtils.fromJson(JsonUtils.toJson(this), ZoneItemConfigInfo.class);
    }
}
