/*
 * Lists output module settings, each wrapped under OutputModule.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

/**
 * Reply of /ISAPI/SecurityCP/Configuration/outputModules.
 */
public class OutputModuleResp extends BaseResponseStatusResp {
    public List<ConfigOutputModuleInfo> list;
}
