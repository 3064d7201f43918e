/*
 * Lists output settings, each wrapped under Output by ConfigOutputInfo.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/outputs.
 */
public class GetOutputResp extends BaseResponseStatusResp {
    public List<ConfigOutputInfo> list;
}
