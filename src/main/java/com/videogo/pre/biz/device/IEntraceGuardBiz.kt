package com.videogo.pre.biz.device

import rx.Observable

/**
 * Settings of an entrance (door station / access control) device, sent to the device through the
 * cloud. Each call is sent when the Observable is subscribed.
 */
interface IEntraceGuardBiz {

    /** Sets how many seconds the door stays open after it is unlocked (door 1). */
    fun setDoorTime(deviceSerial: String?, seconds: Int): Observable<Any>
}
