/*
 * Declares Retrofit endpoints for a device's call feature: reading the call status and infos,
 * sending a call command, updating a calling status and unlocking remotely. Every call except
 * updateCallStatus returns TransmissionRespV3. Every path starts with a slash, so all of them
 * resolve from the base URL's host.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.device.TransmissionRespV3

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import unnamed.ApiCall

interface VideoIntercomApi {

    @GET("/v3/devconfig/v1/call/{deviceSerial}/status")
    fun getCallStatus(@Path("deviceSerial") deviceSerial: String): ApiCall<TransmissionRespV3>

    @GET("/v3/devconfig/v1/call/{deviceSerial}/infos")
    fun getCallInfos(@Path("deviceSerial") deviceSerial: String): ApiCall<TransmissionRespV3>

    /**
     * The callOperationAction argument is sent under the query key cmdId, together with handler.
     */
    @PUT("/v3/devconfig/v1/call/{deviceSerial}/operation")
    fun callOperation(
        @Path("deviceSerial") deviceSerial: String,
        @Query("cmdId") callOperationAction: Int,
        @Query("handler") handler: String
    ): ApiCall<TransmissionRespV3>

    /**
     * The call ID and status are sent as a form-encoded body, not as path or query values.
     */
    @FormUrlEncoded
    @POST("/v3/calling/updateCallingStatus")
    fun updateCallStatus(
        @Field("callingId") callingId: String,
        @Field("callStatus") callStatus: Int
    ): ApiCall<BaseRespV3>

    /**
     * The serial and channel number form the path, while srcId, lockId and userType are added as
     * query values.
     */
    @PUT("/v3/devconfig/v1/call/{deviceSerial}/{channelNo}/remote/unlock")
    fun unlock(
        @Path("deviceSerial") deviceSerial: String,
        @Path("channelNo") channelNo: Int,
        @Query("srcId") srcId: Int,
        @Query("lockId") lockId: Int,
        @Query("userType") userType: Int
    ): ApiCall<TransmissionRespV3>
}
