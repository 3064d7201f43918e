/*
 * Lists repeater status items, as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/status/repeaterStatus.
 */
public class RepeaterStatusResp extends BaseResponseStatusResp {
    public List<RepeaterListResp> RepeaterList;
}
