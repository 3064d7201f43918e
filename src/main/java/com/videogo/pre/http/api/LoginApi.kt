/*
 * Declares one GET for the progress of a region transfer, keyed by the login session id.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.user.TransPercentResp

import retrofit2.http.GET
import retrofit2.http.Query

import unnamed.ApiCall

/**
 * Login-time account endpoints: progress of an account being moved to another region (login answers
 * 89978 while that runs).
 */
interface LoginApi {

    /**
     * Retrofit drops a null sessionId from the query instead of sending an empty value.
     */
    @GET("v3/users/transfer/percent")
    fun getTransPercent(@Query("sessionId") sessionId: String?): ApiCall<TransPercentResp>
}
