package com.videogo.pre.http.api

import com.videogo.pre.http.bean.camera.CameraListResp
import com.videogo.pre.http.bean.camera.VtmInfoResp

import retrofit2.http.GET
import retrofit2.http.Path

import unnamed.ApiCall

/**
 * Camera (channel) calls of the cloud API, used by CameraRemoteSource.
 */
interface CameraApi {

    /** Every camera (channel) of the device. */
    @GET("/v3/userdevices/v1/cameras/{deviceSerial}")
    fun getCamera(@Path("deviceSerial") deviceSerial: String): ApiCall<CameraListResp>

    /** The stream-server (VTM) configuration of one channel. */
    @GET("/v3/userdevices/v1/cameras/{deviceSerial}/{channelNo}/vtm")
    fun getVtmInfo(@Path("deviceSerial") deviceSerial: String, @Path("channelNo") channelNo: Int): ApiCall<VtmInfoResp>
}
