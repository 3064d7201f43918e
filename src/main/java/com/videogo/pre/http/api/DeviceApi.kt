package com.videogo.pre.http.api

import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.device.DeviceListResp
import com.videogo.pre.http.bean.device.P2PInfoResp
import com.videogo.pre.http.bean.device.TransmissionResp
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable
import unnamed.ApiCall

/**
 * Device endpoints of the cloud: one device with the parts named by its filter, its P2P servers,
 * requests tunnelled to the device (ISAPI text or a binary HCNet request in XML), and the reset of
 * its password.
 */
interface DeviceApi {

    /** P2P servers of the devices named (comma separated). */
    @GET("v3/userdevices/v1/devices/p2pinfo")
    fun getP2PInfo(@Query("deviceSerials") deviceSerials: String): ApiCall<P2PInfoResp>

    /**
     * Sends an ISAPI request ("METHOD /ISAPI/path\r\n body") to the device; cmdId names the
     * transmission kind.
     */
    @FormUrlEncoded
    @POST("api/device/transmission/isapi")
    fun isapi(
        @Field("deviceSerial") deviceSerial: String,
        @Field("cmdId") cmdId: Int,
        @Field("data") data: String
    ): ApiCall<TransmissionResp>

    /** Sends an HCNet request (XML wrapping the Base64 request) to the device. */
    @FormUrlEncoded
    @POST("api/device/transmission")
    fun transmit(
        @Field("deviceSerial") deviceSerial: String,
        @Field("data") data: String,
        @Field("cmdId") cmdId: Int
    ): ApiCall<TransmissionResp>

    /** Renames a device and its channels; cameraNames lists "channelNo#name", comma separated. */
    @FormUrlEncoded
    @PUT("v3/userdevices/v1/devices/{deviceSerial}/names")
    fun batchUpdateName(
        @Path("deviceSerial") deviceSerial: String?,
        @Field("deviceName") deviceName: String?,
        @Field("cameraNames") cameraNames: String?
    ): Observable<BaseRespV3>

    /** Shows (1) or hides (0) a channel in the channel list. */
    @PUT("v3/userdevices/v1/cameras/{deviceSerial}/{channelNo}/visible")
    fun setCameraVisible(
        @Path("deviceSerial") deviceSerial: String?,
        @Path("channelNo") channelNo: Int,
        @Query("isShow") isShow: Int
    ): Observable<BaseRespV3>

    /** Sets the device's HiDDNS domain and port mapping. */
    @FormUrlEncoded
    @PUT("v3/userdevices/v1/devices/{deviceSerial}/hiddns")
    fun setHiddnsConfig(
        @Path("deviceSerial") deviceSerial: String?,
        @Field("domain") domain: String?,
        @Field("mappingMode") mappingMode: Int,
        @Field("cmdPort") cmdPort: Int,
        @Field("httpPort") httpPort: Int
    ): Observable<BaseRespV3>

    /** Sets, clears or goes to a PTZ preset of a channel. */
    @FormUrlEncoded
    @PUT("v3/devconfig/v1/ptz/{deviceSerial}/{channelNo}/preset")
    fun setPresetConfig(
        @Path("deviceSerial") deviceSerial: String?,
        @Path("channelNo") channelNo: Int,
        @Field("action") action: String?,
        @Field("index") index: Int
    ): Observable<BaseRespV3>

    /** Lets the owner reset the device's password. */
    @PUT("v3/userdevices/v1/devices/{deviceSerial}/password/reset")
    fun resetDevicePwd(@Path("deviceSerial") deviceSerial: String): ApiCall<BaseRespV3>

    /** One device in the device-list shape; filter names the parts wanted (comma separated). */
    @GET("v3/userdevices/v1/devices/{deviceSerial}")
    fun getDevice(
        @Path("deviceSerial") deviceSerial: String,
        @Query("filter") filter: String
    ): ApiCall<DeviceListResp>

    /** The account's devices (owned and shared with it), one page: offset/limit, filter as in getDevice. */
    @GET("v3/userdevices/v1/devices/pagelist")
    fun getDeviceList(
        @Query("filter") filter: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): ApiCall<DeviceListResp>

    /** The chime a doorbell's channel rings (type and duration). */
    @GET("v3/devconfig/v1/chime/{deviceSerial}/{channelNo}")
    fun getDeviceChimeInfo(
        @Path("deviceSerial") deviceSerial: String,
        @Path("channelNo") channelNo: Int
    ): Observable<ChimeInfo>

    /** Sets the chime a doorbell's channel rings: its type and ring duration in seconds. */
    @FormUrlEncoded
    @PUT("v3/devconfig/v1/chime/{deviceSerial}/{channelNo}")
    fun setDeviceChimeInfo(
        @Path("deviceSerial") deviceSerial: String,
        @Path("channelNo") channelNo: Int,
        @Field("type") type: Int,
        @Field("duration") duration: Int
    ): Observable<Any>
}
