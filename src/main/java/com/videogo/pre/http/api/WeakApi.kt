/*
 * weakRegister and weakValidate both answer with LoginResp through ApiCall, and both are
 * form-encoded POSTs. The tk that weakValidate sends is the ticket described above. getWeakUsers
 * is a plain GET keyed by device serial.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.user.LoginResp
import com.videogo.pre.http.bean.user.WeakUserListResp

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import unnamed.ApiCall

/**
 * "Weak" login: a phone without an account registers itself by its feature code in an area and gets
 * a ticket (tk), which later logins validate.
 */
interface WeakApi {

    /**
     * areaId is an Int, so it is always sent. A null featureCode or cuName is left out of the
     * body.
     */
    @FormUrlEncoded
    @POST("v3/weak/register")
    fun weakRegister(
        @Field("featureCode") featureCode: String?,
        @Field("areaId") areaId: Int,
        @Field("cuName") cuName: String?
    ): ApiCall<LoginResp>

    /**
     * A null tk or featureCode drops that field from the form body instead of sending an empty
     * value.
     */
    @FormUrlEncoded
    @POST("v3/weak/validate")
    fun weakValidate(
        @Field("tk") tk: String?,
        @Field("featureCode") featureCode: String?
    ): ApiCall<LoginResp>

    /** The users (phones) that use a device (guest device settings: TerminalBingingDetailActivity). */
    @GET("v3/weak/users")
    fun getWeakUsers(@Query("deviceSerial") deviceSerial: String): ApiCall<WeakUserListResp>
}
