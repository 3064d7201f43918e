/*
 * Lists subsystem time settings, each wrapped under SubSysTime.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/subSysTime.
 */
public class SubSysTimeResp extends BaseResponseStatusResp {
    public List<ConfigSubSysTimeInfo> list;
}
