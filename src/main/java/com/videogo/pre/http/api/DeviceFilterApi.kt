/*
 * Declares Retrofit GET endpoints that each fetch one category of device information: status,
 * extended status, Wi-Fi, TTS, KMS, connection, switches, alarm no-disturb, hiddns, time plan, P2P
 * and cloud. Every method has the same shape, taking one string as the deviceSerials query
 * parameter and returning an ApiCall of its own response bean. No method holds or shares state, so
 * the calls are independent and can be issued in any order. The paths have no leading slash, so
 * Retrofit resolves them relative to the full base URL, including any path it has.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.device.filter.AlarmNodisturbInfoResp
import com.videogo.pre.http.bean.device.filter.CloudInfoResp
import com.videogo.pre.http.bean.device.filter.ConnectionInfoResp
import com.videogo.pre.http.bean.device.filter.DeviceStatusExtInfoResp
import com.videogo.pre.http.bean.device.filter.DeviceStatusInfoResp
import com.videogo.pre.http.bean.device.filter.HiddnsInfoResp
import com.videogo.pre.http.bean.device.filter.KmsInfoResp
import com.videogo.pre.http.bean.device.filter.P2pInfoResp
import com.videogo.pre.http.bean.device.filter.SwitchStatusInfoResp
import com.videogo.pre.http.bean.device.filter.TimePlanInfoResp
import com.videogo.pre.http.bean.device.filter.TtsInfoResp
import com.videogo.pre.http.bean.device.filter.WifiInfoResp

import retrofit2.http.GET
import retrofit2.http.Query

import unnamed.ApiCall

/**
 * Retrofit generates the implementation, so the Retrofit instance that creates it must have a call
 * adapter able to produce ApiCall return types.
 */
interface DeviceFilterApi {

    /**
     * The Kotlin parameter is singular but binds to the plural deviceSerials key, and the string
     * is sent as given. For example, passing "ABC" yields devices/status?deviceSerials=ABC. Every
     * method below repeats this binding.
     */
    @GET("v3/userdevices/v1/devices/status")
    fun getStatusInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<DeviceStatusInfoResp>

    @GET("v3/userdevices/v1/devices/statusext")
    fun getStatusExtInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<DeviceStatusExtInfoResp>

    @GET("v3/userdevices/v1/devices/wifi")
    fun getWifiInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<WifiInfoResp>

    @GET("v3/userdevices/v1/devices/tts")
    fun getTtsInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<TtsInfoResp>

    @GET("v3/userdevices/v1/devices/kms")
    fun getKmsInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<KmsInfoResp>

    @GET("v3/userdevices/v1/devices/connection")
    fun getConnectionInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<ConnectionInfoResp>

    @GET("v3/userdevices/v1/devices/switch")
    fun getSwitchStatusInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<SwitchStatusInfoResp>

    @GET("v3/userdevices/v1/devices/nodisturb")
    fun getAlarmNodisturbInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<AlarmNodisturbInfoResp>

    @GET("v3/userdevices/v1/devices/hiddns")
    fun getHiddnsInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<HiddnsInfoResp>

    @GET("v3/userdevices/v1/devices/timeplan")
    fun getTimePlanInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<TimePlanInfoResp>

    @GET("v3/userdevices/v1/devices/p2p")
    fun getP2pInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<P2pInfoResp>

    @GET("v3/userdevices/v1/devices/cloud")
    fun getCloudInfo(@Query("deviceSerials") deviceSerial: String): ApiCall<CloudInfoResp>

}
