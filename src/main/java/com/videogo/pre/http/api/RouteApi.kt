/*
 * Both calls return Call of Void, so the body is thrown away and only whether an answer arrives,
 * and its HTTP status, count.
 */
package com.videogo.pre.http.api

import retrofit2.Call
import retrofit2.http.GET

/**
 * Reachability checks of a wireless router's configuration pages, relative to the base URL the
 * caller builds from the server-address setting: its local page, then its named page.
 */
interface RouteApi {

    /**
     * "./" resolves to the base URL itself, since Retrofit requires that URL to end in a slash.
     */
    @GET("./")
    fun connectLocalAddress(): Call<Void>

    @GET("router")
    fun connectYsRouterAddress(): Call<Void>
}
