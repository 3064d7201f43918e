/*
 * Lists repeater settings, each wrapped under Repeater.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/repeaters.
 */
public class RepeaterResp extends BaseResponseStatusResp {
    public List<ConfigRepeaterInfo> list;
}
