/*
 * Lists siren status items, as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/status/sirenStatus.
 */
public class SirenStatusResp extends BaseResponseStatusResp {
    public List<SirenListResp> SirenList;
}
