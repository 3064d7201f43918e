/*
 * Declares a single GET for the language pack, with its two values carried as URL query
 * parameters.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.file.MulLanResp

import retrofit2.http.GET
import retrofit2.http.Query

import unnamed.ApiCall

/**
 * File endpoints of the cloud: the app's language pack newer than a version.
 */
interface FileApi {

    /**
     * Retrofit leaves a null version out of the URL; clientType is an Int, so it is always sent.
     */
    @GET("v3/files/app/mullan")
    fun getAppMulLan(
        @Query("version") version: String?,
        @Query("clientType") clientType: Int
    ): ApiCall<MulLanResp>
}
