/*
 * Declares two overloads that post an ISAPI request text for a device to the same gateway path.
 * The answer comes back as a UserDeviceResp whose data holds the device's reply.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.device.UserDeviceResp

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import unnamed.ApiCall

/**
 * ISAPI requests to a user's device through the v3 device gateway; apiKey names the operation,
 * apiData is the request text ("METHOD /ISAPI/path\r\n body").
 */
interface UserDeviceApi {

    /**
     * Every field here is non-null, so all three are always sent. The overload without channelNo
     * sends no channel field at all, rather than a zero. The line break inside apiData is
     * percent-encoded in the form body and arrives at the server unchanged.
     */
    @FormUrlEncoded
    @POST("v3/userdevices/v1/isapi")
    fun isapi(
        @Field("deviceSerial") deviceSerial: String,
        @Field("apiKey") apiKey: String,
        @Field("apiData") apiData: String
    ): ApiCall<UserDeviceResp>

    /** The same for one channel of the device. */
    @FormUrlEncoded
    @POST("v3/userdevices/v1/isapi")
    fun isapi(
        @Field("deviceSerial") deviceSerial: String,
        @Field("channelNo") channelNo: Int,
        @Field("apiKey") apiKey: String,
        @Field("apiData") apiData: String
    ): ApiCall<UserDeviceResp>
}
