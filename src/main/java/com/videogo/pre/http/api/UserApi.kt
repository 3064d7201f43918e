/*
 * Retrofit declarations for the account flows. Every method answers through ApiCall with a v3
 * bean, except getCaptchaImage, which gets the raw ResponseBody; the caller decodes those bytes
 * itself. Several paths serve two or three methods that only the HTTP verb tells apart, so
 * changing a verb sends a request to a different operation. Retrofit leaves nullable String fields
 * out of the request when they are null, and converts Int and Boolean values with toString. As a
 * result, type 0 is sent as "0" and privateAccount as "true" or "false". Password fields take the
 * hash, never plain text.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.account.TerminalBindListResp
import com.videogo.pre.http.bean.user.AreaAbilityResp
import com.videogo.pre.http.bean.user.AreaDomainResp
import com.videogo.pre.http.bean.user.CancellationCheckRespV3
import com.videogo.pre.http.bean.user.CancellationRespV3
import com.videogo.pre.http.bean.user.DeviceEncryptKeyResp
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.pre.http.bean.user.LoginRespV3
import com.videogo.pre.http.bean.user.RefreshRespV3
import com.videogo.pre.http.bean.user.TokenListResp
import com.videogo.pre.http.bean.user.UserInfoByTempResp
import com.videogo.pre.http.bean.user.UserInfoResp
import com.videogo.pre.http.bean.user.VerifyCodeRespV3

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

import unnamed.ApiCall

/**
 * Account endpoints of the cloud: login and session, user info, verification codes (login, register,
 * terminal binding, account deletion), registration, password, terminal bindings and cancellation.
 * Codes and accounts travel as form fields; the session id is added by the HTTP client.
 */
interface UserApi {

    /**
     * Password login. The password is already MD5-hashed; smsCode and bizType are set when a code was
     * asked for (e.g. terminal binding), featureCode and cuName identify the phone.
     */
    @FormUrlEncoded
    @POST("v3/users/login/v2")
    fun login(
        @Field("account") account: String?,
        @Field("password") password: String?,
        @Field("smsCode") smsCode: String?,
        @Field("featureCode") featureCode: String?,
        @Field("bizType") bizType: String?,
        @Field("cuName") cuName: String?,
        @Field("oAuth") oAuth: String?,
        @Field("oAuthAccToken") oAuthAccToken: String?,
        @Field("notifyTopic") notifyTopic: String?
    ): ApiCall<LoginRespV3>

    /**
     * A PUT with a form body: it sends the refresh session id together with the phone's
     * featureCode and cuName, in the same shape login sends them. Any of the three that is null is
     * left out.
     */
    @FormUrlEncoded
    @PUT("v3/apigateway/login")
    fun refreshSession(
        @Field("refreshSessionId") refreshSessionId: String?,
        @Field("featureCode") featureCode: String?,
        @Field("cuName") cuName: String?
    ): ApiCall<RefreshRespV3>

    /**
     * Takes no arguments, so it acts on whatever session the request carries.
     */
    @DELETE("v3/users/logout/v2")
    fun logout(): ApiCall<BaseRespV3>

    /**
     * A parameterless GET; like logout, it depends on the session the client attaches.
     */
    @GET("v3/users/info")
    fun getUserInfo(): ApiCall<UserInfoResp>

    /**
     * Unlike the other calls, this one passes sessionId as an explicit form field, alongside the
     * client details and the temporary user id. Any null value drops its field from the body.
     */
    @FormUrlEncoded
    @POST("v3/users/tempinfo")
    fun getUserInfoByTempId(
        @Field("sessionId") sessionId: String?,
        @Field("clientType") clientType: String?,
        @Field("netType") netType: String?,
        @Field("clientVersion") clientVersion: String?,
        @Field("osVersion") osVersion: String?,
        @Field("channel") channel: String?,
        @Field("tempUserId") tempUserId: String?
    ): ApiCall<UserInfoByTempResp>

    /** Play tokens for the stream servers. */
    @GET("v3/users/tokens")
    fun getTokenList(
        @Query("featureCode") featureCode: String?,
        @Query("count") count: Int
    ): ApiCall<TokenListResp>

    /** A code to the logged-in user's own contact, for bizType (VerifyCodeRespV3.VercodeTypeEnum name). */
    @FormUrlEncoded
    @POST("v3/users/vercode")
    fun requestVerifyCode(@Field("bizType") bizType: String): ApiCall<VerifyCodeRespV3>

    /** Checks a code that requestVerifyCode sent. */
    @FormUrlEncoded
    @PUT("v3/users/vercode")
    fun checkVerifyCode(
        @Field("bizType") bizType: String,
        @Field("vercode") vercode: String
    ): ApiCall<VerifyCodeRespV3>

    /** A code to the contact of an account that is not logged in (login, terminal binding, password reset). */
    @FormUrlEncoded
    @POST("v3/users/vercode/account")
    fun getVerifyCodeForAccount(
        @Field("account") account: String,
        @Field("bizType") bizType: String
    ): ApiCall<VerifyCodeRespV3>

    /** Picture captcha for an account (PNG bytes). */
    @GET("v3/users/captcha")
    fun getCaptchaImage(@Query("account") account: String?): ApiCall<okhttp3.ResponseBody>

    /** Registration: a code to a phone number (country code + number) or an e-mail address. */
    @FormUrlEncoded
    @POST("v3/users/regist/vercode")
    fun getRegisterVercode(@Field("account") account: String): ApiCall<GetVercodeResp>

    /**
     * Checks a registration code on the same path that getRegisterVercode posts to; only the PUT
     * verb tells the two apart. Both fields are non-null, so both are always sent.
     */
    @FormUrlEncoded
    @PUT("v3/users/regist/vercode")
    fun validatePhoneCode(
        @Field("account") account: String,
        @Field("vercode") vercode: String
    ): ApiCall<BaseRespV3>

    /** Registration; the password is MD5-hashed. */
    @FormUrlEncoded
    @POST("v3/users/regist")
    fun register(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("vercode") vercode: String,
        @Field("featureCode") featureCode: String?
    ): ApiCall<BaseRespV3>

    /**
     * Reads the bound phones. bindTerminal and deleteTerminals use the same path with POST and
     * DELETE, so the verb picks the operation.
     */
    @GET("v3/users/terminals")
    fun getTerminalBindList(): ApiCall<TerminalBindListResp>

    /** Binds this phone (featureCode) with a code sent for TERMINAL_BIND. */
    @FormUrlEncoded
    @POST("v3/users/terminals")
    fun bindTerminal(
        @Field("featureCode") featureCode: String?,
        @Field("cuName") cuName: String?,
        @Field("vercode") vercode: String?
    ): ApiCall<BaseRespV3>

    /**
     * Retrofit allows a form body only on methods that have one, so all four values travel in the
     * query of this DELETE. Null ones are left out of the URL.
     */
    @DELETE("v3/users/terminals")
    fun deleteTerminals(
        @Query("featureCodes") featureCodes: String?,
        @Query("account") account: String?,
        @Query("bindToken") bindToken: String?,
        @Query("vercode") vercode: String?
    ): ApiCall<BaseRespV3>

    /**
     * Sends a terminal validation code to the contact of the account (password MD5-hashed);
     * type 0 for binding this phone, 1 for removing bound phones.
     */
    @FormUrlEncoded
    @POST("v3/users/terminals/vercode")
    fun terminalValidate(
        @Field("account") account: String?,
        @Field("password") password: String?,
        @Field("type") type: Int,
        @Field("privateAccount") privateAccount: Boolean
    ): ApiCall<VerifyCodeRespV3>

    /** What the current area supports (unbinding devices by their owner...). */
    @GET("v3/users/area/ability")
    fun getAreaAbility(): ApiCall<AreaAbilityResp>

    /** The encryption key of one of the user's devices, released against a DEVICE_ENCRYPT_KEY code. */
    @FormUrlEncoded
    @POST("v3/users/devices/encryptkey")
    fun getDeviceEncryptKey(
        @Field("deviceSerial") deviceSerial: String,
        @Field("vercode") vercode: String
    ): ApiCall<DeviceEncryptKeyResp>

    /** The API and web domains of an area (asked from the default server). */
    @GET("v3/users/area/domain")
    fun getAreaDomain(@Query("areaId") areaId: Int): ApiCall<AreaDomainResp>

    /** Accepts the current user agreement and privacy statement. */
    @PUT("v3/users/policy")
    fun agreePolicy(): ApiCall<BaseRespV3>

    /** Moves the signed-in account to the standalone region it belongs to (region migration). */
    @PUT("v3/users/transfer")
    fun transferAccount(): ApiCall<BaseRespV3>

    /**
     * GET only asks whether the account can be cancelled. deleteUser below POSTs to the same path
     * with a code.
     */
    @GET("v3/users/cancellation")
    fun checkCanCancellation(): ApiCall<CancellationCheckRespV3>

    /**
     * vercode is non-null, so the field is always sent; this is the call that actually carries out
     * the cancellation.
     */
    @FormUrlEncoded
    @POST("v3/users/cancellation")
    fun deleteUser(@Field("vercode") vercode: String): ApiCall<CancellationRespV3>
}
