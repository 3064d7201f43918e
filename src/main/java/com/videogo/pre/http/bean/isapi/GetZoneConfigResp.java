/*
 * Lists zone settings as ZoneItemConfigInfo items, as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/zones.
 */
public class GetZoneConfigResp extends BaseResponseStatusResp {
    public List<ZoneItemConfigInfo> list;
}
