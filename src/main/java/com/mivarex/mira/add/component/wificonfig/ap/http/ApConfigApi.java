/*
 * Retrofit interface for a device's local setup endpoints, kept by name via @Keep. getWifiList
 * reads the access points the device sees, along with a challenge, salt and iteration count.
 * configWifi PUTs a request body with a challenge string as the Authorization header and an iv
 * query parameter.
 */
package com.mivarex.mira.add.component.wificonfig.ap.http;

import android.support.annotation.Keep;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import unnamed.ResponseStream;

@Keep
public interface ApConfigApi {
    /**
     * 获取Wi-Fi列表
     */
    @GET("PreNetwork/SecurityAndAccessPoint?format=json")
    ResponseStream<ApWifiListResp> getWifiList();

    /**
     * 配置Wi-Fi
     */
    @PUT("PreNetwork/WifiConfig?format=json")
    ResponseStream<ApWifiConfigResp> configWifi(@Header("Authorization") String challenge,
                                         @Body RequestBody requestBody,
                                         @Query("iv") String iv);
}
