/*
 * Lists subsystem status items, as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/status/subSystems.
 */
public class SubSystemResp extends BaseResponseStatusResp {
    public List<SubSysResp> SubSysList;
}
