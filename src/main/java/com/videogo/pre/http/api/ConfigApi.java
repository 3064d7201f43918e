/*
 * Declares the configuration endpoints as Retrofit methods, each returning an ApiCall for the
 * caller to execute. The paths have no leading slash, so Retrofit resolves them under the base
 * URL's path. None of the calls takes a user or area parameter.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.config.GrayConfigResp;
import com.videogo.pre.http.bean.config.P2PConfigInfoResp;
import com.videogo.pre.http.bean.config.ServerInfoResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import unnamed.ApiCall;

/**
 * Configuration endpoints of the cloud: the servers of the signed-in user's area (stun, push, pms,
 * picture and log domains), the gray (feature switch) configs of the asked types, and the P2P
 * ticket of the signed-in user.
 */
public interface ConfigApi {

    @GET("v3/configurations/system/info")
    ApiCall<ServerInfoResp> getServerInfo();

    /** grayTypes: the asked types, comma separated, e.g. "1,2". */
    @GET("v3/configurations/gray")
    ApiCall<GrayConfigResp> getGrayConfig(@Query("grayTypes") String grayTypes);

    @GET("v3/configurations/p2p")
    ApiCall<P2PConfigInfoResp> getP2PConfigInfo();
}
