/*
 * The hub's zone status list; each entry wraps one ZoneStatusResp.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/status/zones.
 */
public class ZoneResp extends BaseResponseStatusResp {
    public List<ZoneItemResp> ZoneList;
}
