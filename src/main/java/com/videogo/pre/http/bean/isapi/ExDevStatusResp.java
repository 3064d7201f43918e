/*
 * Wraps the all-peripheral status lists under ExDevStatus, as one reply object.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * Reply of /ISAPI/SecurityCP/status/exDevStatus.
 */
public class ExDevStatusResp extends BaseResponseStatusResp {
    public ExDevStatusDataResp ExDevStatus;
}
