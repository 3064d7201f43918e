/*
 * Declares Retrofit endpoints that search for, add, delete and whitelist a device. The first three
 * share one v2 devices path and differ only by HTTP method (GET, POST, DELETE), while the
 * whitelist call uses a sub-path. Every argument goes in the query string, and none goes in a
 * request body.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.device.operate.SearchDeviceResp

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import unnamed.ApiCall

interface DeviceOperateApi {

    @GET("v3/userdevices/v2/devices")
    fun searchDeviceInfo(
        @Query("deviceSerial") deviceSerial: String,
        @Query("featureCode") featureCode: String
    ): ApiCall<SearchDeviceResp>

    /**
     * Unlike the other three calls, this one sends validateCode instead of featureCode.
     */
    @POST("v3/userdevices/v2/devices")
    fun addDevice(
        @Query("deviceSerial") deviceSerial: String,
        @Query("validateCode") validateCode: String
    ): ApiCall<BaseRespV3>

    @DELETE("v3/userdevices/v2/devices")
    fun deleteDevice(
        @Query("deviceSerial") deviceSerial: String,
        @Query("featureCode") featureCode: String
    ): ApiCall<BaseRespV3>

    @POST("v3/userdevices/v2/devices/whitelist")
    fun addWhiteList(
        @Query("deviceSerial") deviceSerial: String,
        @Query("featureCode") featureCode: String
    ): ApiCall<BaseRespV3>
}
