/*
 * Lists output module status items, as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/status/outputModStatus.
 */
public class OutputModStatusResp extends BaseResponseStatusResp {
    public List<OutputModListResp> OutputModList;
}
