package com.videogo.pre.http.api

import com.videogo.pre.http.bean.user.LoginResp

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import unnamed.ApiCall

/**
 * "Weak" login: a phone without an account registers itself by its feature code in an area and gets
 * a ticket (tk), which later logins validate.
 */
interface WeakApi {

    @FormUrlEncoded
    @POST("v3/weak/register")
    fun weakRegister(
        @Field("featureCode") featureCode: String?,
        @Field("areaId") areaId: Int,
        @Field("cuName") cuName: String?
    ): ApiCall<LoginResp>

    @FormUrlEncoded
    @POST("v3/weak/validate")
    fun weakValidate(
        @Field("tk") tk: String?,
        @Field("featureCode") featureCode: String?
    ): ApiCall<LoginResp>
}
