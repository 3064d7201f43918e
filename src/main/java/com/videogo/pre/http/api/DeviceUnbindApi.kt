/*
 * Declares one form-encoded POST that asks the cloud to release a device from the account it is
 * bound to. Each Kotlin parameter travels as a form field of the same name, and the answer is
 * parsed into DeviceUnbindResultRes.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.device.unbind.DeviceUnbindResultRes

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import unnamed.ApiCall

/**
 * Unbinding a device held by another account: the phone proves it is next to the device (on its
 * LAN, with its admin password checked) and sends what SADP reported of it with the picture
 * verify code and the seed the picture was made with.
 */
interface DeviceUnbindApi {

    /**
     * All seven parameters are non-null Strings, so every field is always present in the form
     * body, even when a value is empty.
     */
    @FormUrlEncoded
    @POST("api/device/unbind")
    fun submitUnbindDevice(
        @Field("deviceType") deviceType: String,
        @Field("deviceSerial") deviceSerial: String,
        @Field("deviceVersion") deviceVersion: String,
        @Field("deviceMac") deviceMac: String,
        @Field("deviceIp") deviceIp: String,
        @Field("verifyCode") verifyCode: String,
        @Field("verifyCodeSeed") verifyCodeSeed: String
    ): ApiCall<DeviceUnbindResultRes>
}
