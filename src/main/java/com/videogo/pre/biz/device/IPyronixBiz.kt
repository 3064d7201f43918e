package com.videogo.pre.biz.device

import rx.Observable

/**
 * An evbeza (Pyronix) panel as the cloud keeps it in the account: renaming it and deleting it.
 * Each call is sent when the Observable is subscribed.
 */
interface IPyronixBiz {

    /** Renames the panel. */
    fun updateEvbezaDevice(deviceName: String?, deviceSerial: String?): Observable<Any>

    /** Removes the panel from the account. */
    fun deleteEvbezaDevice(deviceName: String?, deviceSerial: String?): Observable<Any>
}
