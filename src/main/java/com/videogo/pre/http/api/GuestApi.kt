/*
 * Retrofit declarations for guest accounts: two parameterless GETs and two form-encoded POSTs,
 * each answering through ApiCall. checkCode and formalize both carry the verification code under
 * the field name vercode. formalize only answers with a bare BaseRespV3, so its isSuccess is the
 * whole outcome.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.guest.GuestEnableResp
import com.videogo.pre.model.qrcode.TempUserInfoResp

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

import unnamed.ApiCall

/**
 * Guest (visitor) account endpoints: whether the area allows guests, the temporary user id shown as a
 * share QR code, and turning a guest account into a full one.
 */
interface GuestApi {

    /**
     * Takes no arguments, so the answer depends only on what the request itself carries.
     */
    @GET("v3/guest/enable")
    fun getEnable(): ApiCall<GuestEnableResp>

    /**
     * Answers with TempUserInfoResp from the qrcode model package rather than a bean of this http
     * package.
     */
    @GET("v3/guest/tempuser")
    fun getTempUserId(): ApiCall<TempUserInfoResp>

    /** Checks the code sent to the contact a guest is being upgraded with. */
    @FormUrlEncoded
    @POST("v3/guest/checkcode")
    fun checkCode(@Field("vercode") vercode: String): ApiCall<BaseRespV3>

    /**
     * Turns the logged-in guest into a full account: account (phone with country code, or e-mail),
     * the code sent to it and the MD5-hashed password.
     */
    @FormUrlEncoded
    @POST("v3/guest/formalize")
    fun formalize(
        @Field("account") account: String,
        @Field("vercode") vercode: String,
        @Field("password") password: String
    ): ApiCall<BaseRespV3>
}
