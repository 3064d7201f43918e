/*
 * Extends BaseRespV3; systemConfigInfo is null when the answer does not carry it.
 */
package com.videogo.pre.http.bean.config;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.config.ServerInfo;

/**
 * Answer of ConfigApi.getServerInfo: the servers of the user's area.
 */
public class ServerInfoResp extends BaseRespV3 {
    public ServerInfo systemConfigInfo;
}
