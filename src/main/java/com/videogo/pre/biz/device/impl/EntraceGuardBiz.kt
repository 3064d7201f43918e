/*
 * Sets door 1's open duration through an EntranceDataSource built over the DeviceRepository
 * singleton on each call. The blocking request runs on subscription, and the device's
 * ResponseStatus decides whether the result is emitted or the Observable fails.
 */
package com.videogo.pre.biz.device.impl

import com.videogo.pre.biz.device.IEntraceGuardBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Observable
import unnamed.DeviceRepository
import unnamed.EntranceDataSource

/** IEntraceGuardBiz over the device's ISAPI (EntranceDataSource, the cloud's ISAPI tunnel). */
class EntraceGuardBiz : IEntraceGuardBiz {

    override fun setDoorTime(deviceSerial: String?, seconds: Int): Observable<Any> = Observable.fromCallable {
        val res = EntranceDataSource(DeviceRepository.getInstance()).setDoorOpenDuration(deviceSerial, DOOR_NO, seconds)
        // The device answers its ResponseStatus: only status 1 means the value was taken.
        if (res.statusCode != 1) {
            // Any status other than 1, say 4, ends the Observable in onError carrying both the
            // sub-status and the status code.
            throw VideoGoNetSDKException(res.subStatusCode, res.statusCode)
        }
        res
    }

    companion object {
        private const val DOOR_NO = 1
    }
}
