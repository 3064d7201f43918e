/*
 * Retrofit POST calls for registering and unregistering push, with the full endpoint URL supplied
 * per call through @Url.
 */
package com.mivarex.mira.push.http

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Url

interface PushApi {
    @POST
    fun xmppRegisterPush(@Url url:String):Call<String>
    @POST
    fun fcmRegisterPush(@Url url:String):Call<Int>
    @POST
    fun unRegisterPush(@Url url:String):Call<Int>
}
