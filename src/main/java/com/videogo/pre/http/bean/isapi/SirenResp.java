/*
 * Lists siren settings, each wrapped under Siren.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/wirelessSiren.
 */
public class SirenResp extends BaseResponseStatusResp {
    public List<ConfigSirenItemInfo> list;
}
