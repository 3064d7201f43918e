/*
 * Forwards each device setting to DeviceApi, whose Retrofit methods already return
 * Observable<BaseRespV3>. map only widens the element type to Any.
 */
package com.videogo.pre.biz.device.impl

import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.core.RetrofitFactory

import rx.Observable

/**
 * IDeviceBiz through the cloud's device endpoints (DeviceApi on the signed-in area's domain).
 */
class DeviceBiz : IDeviceBiz {

    /**
     * A getter, not a stored value: each access creates a new DeviceApi from the current domain
     * Retrofit.
     */
    private val api: DeviceApi
        get() = RetrofitFactory.getDomainRetrofit().create(DeviceApi::class.java)

    /**
     * The interface takes deviceName before deviceSerial, while DeviceApi takes the serial first
     * as its path part.
     */
    override fun batchUpdateName(deviceName: String?, deviceSerial: String?, names: String?): Observable<Any> =
        api.batchUpdateName(deviceSerial, deviceName, names).map<Any> { it }

    /**
     * visible goes out as the isShow query: 1 shows the channel, 0 hides it.
     */
    override fun setCameraVisible(deviceSerial: String?, channelNo: Int, visible: Int): Observable<Any> =
        api.setCameraVisible(deviceSerial, channelNo, visible).map<Any> { it }

    override fun setHiddnsConfig(
        deviceSerial: String?,
        domainName: String?,
        mappingMode: Int,
        cmdPort: Int,
        httpPort: Int
    ): Observable<Any> =
        api.setHiddnsConfig(deviceSerial, domainName, mappingMode, cmdPort, httpPort).map<Any> { it }

    /**
     * Arguments are reordered for DeviceApi: serial and channel form the path, while action and
     * index are form fields.
     */
    override fun setPresetConfig(action: String?, channelNo: Int, deviceSerial: String?, index: Int): Observable<Any> =
        api.setPresetConfig(deviceSerial, channelNo, action, index).map<Any> { it }
}
