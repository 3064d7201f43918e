/*
 * Rename goes through DeviceApi on the domain Retrofit. Delete goes through DeviceOperateApi on
 * the type-1 domain, identified by this phone's hardware code, and after an emitted answer it also
 * drops the panel from PyroManager.
 */
package com.videogo.pre.biz.device.impl

import com.videogo.pre.biz.device.IPyronixBiz
import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.api.DeviceOperateApi
import com.videogo.pre.http.core.RetrofitFactory
import rx.Observable
import unnamed.LocalInfo
import unnamed.PyroManager

/**
 * IPyronixBiz through the cloud's device endpoints: a panel is a device of the account like any
 * other (renamed through the device names, deleted as a device of this phone's account).
 */
class PyronixBiz : IPyronixBiz {

    /**
     * cameraNames is sent empty, so no channel is named in the request.
     */
    override fun updateEvbezaDevice(deviceName: String?, deviceSerial: String?): Observable<Any> =
        RetrofitFactory.getDomainRetrofit().create(DeviceApi::class.java)
            .batchUpdateName(deviceSerial, deviceName, "").map<Any> { it }

    /**
     * A null serial is sent as an empty string. PyroManager removes the panel only when an item is
     * emitted, so a failed delete leaves the local entry in place.
     */
    override fun deleteEvbezaDevice(deviceName: String?, deviceSerial: String?): Observable<Any> =
        RetrofitFactory.getDomainRetrofitType1().create(DeviceOperateApi::class.java)
            .deleteDevice(deviceSerial ?: "", LocalInfo.getInstance().getHardwareCode())
            .b()
            .doOnNext { PyroManager.getInstance().removeDevice(deviceSerial) }
            .map<Any> { it }
}
