/*
 * Declares Retrofit endpoints for checking and performing a device transfer to another account,
 * checking sharing, whitelisting, line binding and its alarm switch, and the push no-disturb
 * state. Every path except addWhiteList starts with a slash, so Retrofit resolves those against
 * the base URL's host and drops any path the base URL has.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.device.option.DeviceAddWhiteListRes
import com.videogo.pre.http.bean.device.option.DeviceTransableResp
import com.videogo.pre.http.bean.device.option.DeviceTransferResp
import com.videogo.pre.http.bean.device.option.GetDisturbStateResponse
import com.videogo.pre.http.bean.device.option.LineBindStatusResp
import com.videogo.pre.http.bean.device.option.LineSwitchStatusResp

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import unnamed.ApiCall

interface DeviceOptionApi {

    /**
     * Kotlin callers that omit checkShare send checkShare=true. Booleans are written into the
     * query as the text true or false.
     */
    @GET("/v3/userdevices/v1/{deviceSerial}/trans")
    fun checkDeviceTransmitable(
        @Path("deviceSerial") deviceSerial: String,
        @Query("account") account: String,
        @Query("checkShare") checkShare: Boolean = true
    ): ApiCall<DeviceTransableResp>

    @PUT("/v3/userdevices/v1/{deviceSerial}/trans")
    fun transferDevice(
        @Path("deviceSerial") deviceSerial: String,
        @Query("validateCode") validateCode: String,
        @Query("account") account: String,
        @Query("transShare") transShare: Boolean
    ): ApiCall<DeviceTransferResp>

    @GET("/v3/share/check/{deviceSerial}")
    fun checkDeviceIsSharing(@Path("deviceSerial") deviceSerial: String): ApiCall<BaseRespV3>

    /**
     * The two fields travel in a form-encoded request body. DeviceOperateApi.addWhiteList sends
     * the same names in the query string to a v2 path instead.
     */
    @FormUrlEncoded
    @POST("v3/userdevices/v1/whitelist")
    fun addWhiteList(
        @Field("deviceSerial") deviceSerial: String,
        @Field("featureCode") featureCode: String
    ): ApiCall<DeviceAddWhiteListRes>

    /**
     * This call and unbindLine take no device or account argument, so nothing in this interface
     * selects which binding they act on.
     */
    @GET("/v3/line/v1/status")
    fun getLineBindStatus(): ApiCall<LineBindStatusResp>

    @PUT("/v3/line/v1/revoke")
    fun unbindLine(): ApiCall<BaseRespV3>

    @GET("/v3/line/v1/alarm/{deviceSerial}/switch")
    fun getLineSwitchStatus(@Path("deviceSerial") deviceSerial: String): ApiCall<LineSwitchStatusResp>

    /**
     * Both arguments become path segments. For example, serial "ABC" with operation 1 requests
     * /v3/line/v1/alarm/ABC/1.
     */
    @PUT("/v3/line/v1/alarm/{deviceSerial}/{operation}")
    fun setLineSwitchStatus(
        @Path("deviceSerial") deviceSerial: String,
        @Path("operation") operation: Int
    ): ApiCall<BaseRespV3>

    /**
     * The channel number goes in the path, while channelType and alarmType go in the query string.
     */
    @GET("/v3/alarms/{deviceSerial}/{channelNo}/nodisturb")
    fun getPushMessageDisturbStatus(
        @Path("deviceSerial") deviceSerial: String,
        @Path("channelNo") channelNo: Int,
        @Query("channelType") channelType: Int,
        @Query("alarmType") alarmType: Int
    ): ApiCall<GetDisturbStateResponse>

    /**
     * Here enable is an Int, not a Boolean, so its number is written directly into the query
     * string.
     */
    @PUT("/v3/alarms/{deviceSerial}/{channelNo}/nodisturb")
    fun setPushMessageDisturbEnable(
        @Path("deviceSerial") deviceSerial: String,
        @Path("channelNo") channelNo: Int,
        @Query("enable") enable: Int
    ): ApiCall<BaseRespV3>

}
