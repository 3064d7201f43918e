/*
 * The API and web server domains that belong to an area.
 */
package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * The server domains of an area.
 */
public class AreaDomainResp extends BaseRespV3 {
    public String apiDomain;
    public String webDomain;
}
